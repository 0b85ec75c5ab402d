package com.belvodex.papa;

/**
 * enabled is a compile-time constant, so other classes inline it, and changing it means
 * recompiling them.
 */
public final class Switches {
	
	public static final boolean enabled = true;
	
}
