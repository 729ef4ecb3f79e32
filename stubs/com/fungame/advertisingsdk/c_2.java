package com.fungame.advertisingsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scene-ad SDK's entry point (not served): keeps the params it is started with and
 * answers config requests on the main looper with the app's own defaults.
 */
public final class c_2 {
    public static d_2 params;

    public static void a(Context context, d_2 sdkParams) {
        params = sdkParams;
    }

    /** A buy-channel change. */
    public static void a(String buyChannel, int userFrom) {
        params.buyChannel = buyChannel;
        params.userFrom = userFrom;
    }

    /** Asks for the banner config. */
    public static void a(b_2 callback) {
        answer(callback);
    }

    /** Asks for the scene config. */
    public static void b(b_2 callback) {
        answer(callback);
    }

    private static void answer(final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new a_2()));
    }
}
