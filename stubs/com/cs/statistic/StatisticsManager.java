package com.cs.statistic;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the statistics SDK (not served): each upload prints "Statistic <- record" on
 * standard output. The user id is made once per install; there is no Google ad id here.
 */
public final class StatisticsManager {
    private static StatisticsManager instance;

    private final Context context;

    private StatisticsManager(Context context) {
        this.context = context;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Protocol 19: basic info of this user. */
    public void upLoadBasicInfoStaticData(String functionId, String channel, boolean isUpgrade, boolean isTestServer,
                                          String extra, boolean isNewUser, String buyChannel) {
        upLoadStaticData("19||" + getUserId(context) + "||" + functionId + "||" + channel + "||" + (isNewUser ? 1 : 0));
    }

    public void upLoadStaticData(String record) {
        System.out.println("Statistic <- " + record);
    }

    public static synchronized String getUserId(Context context) {
        return installId(context, "statistic_user_id");
    }

    /** An id made on first use and kept in this install's preferences. */
    public static String installId(Context context, String key) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("stand_in_ids", Context.MODE_PRIVATE);
        if (!prefs.contains(key)) {
            prefs.edit().putString(key, UUID.randomUUID().toString()).commit();
        }
        return prefs.getString(key, "");
    }

    public static String getGoogleAdID(Context context) {
        return "";
    }
}
