/*
 * Writes any value, via String.valueOf, to the Android debug log under one fixed tag.
 */
package com.belvodex.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "ACMEPLAY";

    public static <T> void log(T msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
