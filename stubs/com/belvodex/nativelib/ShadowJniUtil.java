/*
 * Stand-in for the game's native library (the C++ game behind JniUtil's native methods), which
 * can't load here: a Robolectric shadow that keeps, in order, each code and message the game received.
 */
package com.belvodex.nativelib;

import com.belvodex.jni.JniUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniUtil.class)
public class ShadowJniUtil {

	/** {code, message} pairs, oldest first. */
	public static final List<Object[]> received = new ArrayList<Object[]>();

	@Implementation
	protected static void callCCMD(int code, String msg) {
		System.out.println("game received " + code + " " + msg);
		received.add(new Object[]{code, msg});
	}
}
