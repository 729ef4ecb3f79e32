package com.cs.bd.ad;

import android.content.Context;

import com.cs.bd.ad.params.ClientParams;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * Stand-in for the commerce ad SDK (not served): keeps the client params it is given and counts
 * retention days.
 */
public final class AdSdkApi {
    public static ClientParams clientParams;

    public static void setEnableLog(boolean enable) {
    }

    public static void initSDK(Context context, String processName, String userId, String googleAdId,
                               String channel, ClientParams params) {
        clientParams = params;
    }

    public static void setClientParams(Context context, ClientParams params) {
        clientParams = params;
    }

    /** Calendar days from the first start to today, plus one: the first day is day 1. */
    public static int calculateCDays(Context context, long firstStartTime) {
        ZoneId zone = ZoneId.systemDefault();
        return (int) ChronoUnit.DAYS.between(Instant.ofEpochMilli(firstStartTime).atZone(zone).toLocalDate(),
                Instant.now().atZone(zone).toLocalDate()) + 1;
    }
}
