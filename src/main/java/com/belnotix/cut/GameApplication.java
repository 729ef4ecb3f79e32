package com.belnotix.cut;

import android.app.Application;
import android.content.Context;

/**
 * Application named in the manifest. Keeps its context and itself in statics before the SDKs
 * start, because SdkManager reads both in its constructor.
 */
public class GameApplication extends Application {

    private static Context context;
    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        application = this;
        SdkManager.getInstance().init();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }
}
