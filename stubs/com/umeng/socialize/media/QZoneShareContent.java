/* Stand-in for Umeng's social SDK, which is not served here: what is shared to QZone. */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
