/*
 * Small helpers for native calls: a random digit string, two delayed posts that run
 * NativeCallTaskA or NativeCallTaskB on the activity's main looper, and a direct JniUtil.callCCMD
 * call.
 */
package com.belvodex.util;

import android.os.Handler;

import com.belvodex.constants.PayConstants;
import com.belvodex.jni.JniUtil;

import java.util.Random;

public class NativeCallUtil implements PayConstants
{
    /**
     * Builds numlen random decimal digits using a new Random per digit; zero or negative numlen
     * gives an empty string.
     */
    public static String randomDigits(int numlen) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numlen; i++) {
            sb.append(new Random().nextInt(10));
        }
        return sb.toString();
    }

    public static void postNativeCallA(String msg) {
        // The task runs on the main thread after 300 ms; each call creates its own Handler.
        new Handler(JniUtil.getActivity().getMainLooper()).postDelayed(new NativeCallTaskA(msg),
                300);
    }

    public static void postNativeCallB(String msg) {
        new Handler(JniUtil.getActivity().getMainLooper()).postDelayed(new NativeCallTaskB(msg),
                300);
    }

    public static boolean callNative(String msg) {
        // Always returns true, whatever the native call does.
        JniUtil.callCCMD(25556, msg);
        return true;
    }
}
