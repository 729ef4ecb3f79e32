package com.base.http;

import android.util.Log;

/**
 * Stand-in for the http library's log (not served).
 */
public final class LogUtil {
    public static void d(String message) {
        Log.d("LogUtil", message);
    }
}
