/* Stand-in for Umeng's social SDK, which is not served here: what a share was about; the app reads nothing of it. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
