package com.fungame.advertisingsdk.commonscenead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fungame.advertisingsdk.e_2;

/**
 * Stand-in for the scene-ad SDK's common scene ad (not served): arming it loads on the main looper
 * and reports it shown.
 */
public final class a_2 {
    public void a(e_2 listener, Activity activity) {
        new Handler(Looper.getMainLooper()).post(listener::a);
    }
}
