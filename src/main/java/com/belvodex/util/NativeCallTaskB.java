/*
 * Runnable that passes its stored message to JniUtil.sendCallbackToGL with code 25557 when it
 * runs.
 */
package com.belvodex.util;

import com.belvodex.jni.JniUtil;

class NativeCallTaskB implements Runnable {
    private final String msg;

    NativeCallTaskB(String msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        JniUtil.sendCallbackToGL(
                25557, msg);
    }
}
