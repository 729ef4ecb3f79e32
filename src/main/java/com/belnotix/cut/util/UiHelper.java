package com.belnotix.cut.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belnotix.cut.UnityPlayerActivity;
import com.fungameplay.gamesdk.GameSdkApi;
import com.fungameplay.gamesdk.common.bean.FungameplayUser;

import rx.Observable;
import rx.Subscriber;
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
     * Empty until GuestLogin stores the open id returned by guest login.
     */
    String openId = "";

    /**
     * Silent guest login on an io thread; GuestLogin stores the open id.
     */
    public void guestLogin() {
        Observable.create(new GuestLogin(this)).subscribeOn(Schedulers.io()).subscribe(new LoginObserver(this));
    }

    /**
     * Every callback is a no-op, so anything delivered here is discarded.
     */
    public static final class LoginObserver implements rx.Observer<String> {
        final UiHelper uiHelper;

        public LoginObserver(UiHelper uiHelper) {
            this.uiHelper = uiHelper;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onNext(String openId) {
        }

        @Override
        public final void onError(Throwable throwable) {
        }
    }

    public static final class GuestLogin implements rx.Observable.OnSubscribe<String> {
        final UiHelper uiHelper;

        public GuestLogin(UiHelper uiHelper) {
            this.uiHelper = uiHelper;
        }

        @Override
        public final void call(Subscriber<? super String> subscriber) {
            // Login runs synchronously on whichever thread invokes call. The open id is stored on the
            // helper, then passed to onNext, and then onCompleted is called.
            // 调用用户SDK一键静默登录
            FungameplayUser user = GameSdkApi.guestLogin();
            uiHelper.openId = user.getOpenId();
            subscriber.onNext(uiHelper.openId);
            subscriber.onCompleted();
        }
    }
}
