/* Stand-in for Umeng's social SDK, which is not served here: its settings; it shows no toast anyway. */
package com.umeng.socialize.bean;

public class SocializeConfig {
	public void closeToast() {
	}
}
