/* Stand-in for Umeng's social SDK, which is not served here: the platforms the app shares to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE
}
