/* Stand-in for Umeng's social SDK, which is not served here: its log switch. */
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
