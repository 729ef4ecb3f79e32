package com.fungameplay.gamesdk;

import android.app.Application;

import com.cs.statistic.StatisticsManager;
import com.fungameplay.gamesdk.common.bean.FungameplayUser;

/**
 * Stand-in for the game sign-in SDK (not served): the guest login gives an open id made once per
 * install.
 */
public final class GameSdkApi {
    private static Application application;

    public static void enableLog(boolean enable) {
    }

    public static void init(Application app) {
        application = app;
    }

    public static FungameplayUser guestLogin() {
        return new FungameplayUser(StatisticsManager.installId(application, "guest_open_id"));
    }
}
