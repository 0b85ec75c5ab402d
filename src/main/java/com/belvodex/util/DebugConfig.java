/*
 * Holds a compile-time debug switch, set to true.
 */
package com.belvodex.util;

public class DebugConfig {

	public static final boolean DEBUG = true;
}
