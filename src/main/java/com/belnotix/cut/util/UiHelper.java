package com.belnotix.cut.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belnotix.cut.UnityPlayerActivity;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Singleton. The activity is captured only once, at first getInstance, and is never refreshed
 * afterwards.
 */
public class UiHelper {
    private static UiHelper instance;


    private Activity activity;
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private UiHelper() {
        activity = UnityPlayerActivity.instance;
    }

    public static synchronized UiHelper getInstance() {
        if (instance == null) {
            synchronized (UiHelper.class) {
                if (instance == null) {
                    instance = new UiHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Empty until UiHelper$2 stores the open id returned by guest login.
     */
    String openId = "";

    /**
     * Silent guest login on an io thread; UiHelper$2 stores the open id.
     */
    public void guestLogin() {
        Observable.create(new UiHelper$2(this)).subscribeOn(Schedulers.io()).subscribe(new UiHelper$1(this));
    }


}
