package com.base.http.util;

import android.content.Context;

import com.fungameplay.gamesdk.common.common.Machine;

/**
 * Stand-in for the http library's device facts (not served); the same facts as Machine's.
 */
public final class HttpUtils {
    public static String getCountry(Context context) {
        return Machine.getCountry(context);
    }

    public static String getAndroidId(Context context) {
        return Machine.getDeviceId(context);
    }
}
