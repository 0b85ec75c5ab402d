/* Stand-in for Umeng's social SDK, which is not served here: what is shared to QQ. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
