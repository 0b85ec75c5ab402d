/* Stand-in for Umeng's social SDK, which is not served here: what is shared. */
package com.umeng.socialize.media;

public class BaseShareContent {
	public String shareContent;
	public String title;
	public UMImage shareImage;
	public String targetUrl;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
