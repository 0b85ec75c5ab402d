/*
 * Runnable that passes its stored message to JniUtil.sendCallbackToGL with code 25555 when it
 * runs.
 */
package com.belvodex.util;

import com.belvodex.jni.JniUtil;

class NativeCallTaskA implements Runnable {
    private final String msg;

    NativeCallTaskA(String msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        JniUtil.sendCallbackToGL(25555,
                msg);
    }
}
