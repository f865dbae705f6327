/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.sm.golfmaster;

import android.util.Log;

public class LogUtils {
    public static void out(String msg) {
        Log.d("GolfMaster", msg);
    }
}
