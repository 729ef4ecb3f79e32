/*
 * Static helpers for app metadata and time bookkeeping, mostly backed by PrefsCache. The version
 * helpers compare the installed version code with the one stored under key_version_code. Retention
 * days count calendar days since the first start stored in KEY_FIRST_START_APP. requestServerTime
 * fills the time keys either from the device clock or through the shared request queue, whose
 * answer ServerTimeListener stores.
 */
package com.belnotix.cut.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnotix.cut.SdkManager;
import com.belnotix.cut.UnityPlayerActivity;
import com.cs.bd.ad.AdSdkApi;
import com.fungame.advertisingsdk.config.SdkConfig;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public final class AppUtils {

    /**
     * 获取app的进程名.
     *
     * @param context Context
     * @return process name
     */
    public static String getProcessName(final Context context) {
        // Null comes back when no running process matches the pid or when a call throws. For
        // example, a null process list makes the loop throw, and the catch ends the search.
        String processName = null;
        try {
            final int pid = android.os.Process.myPid();
            final ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (final ActivityManager.RunningAppProcessInfo processInfo : manager
                    .getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        } catch (final Exception ignored) {
        }
        return processName;
    }


    /**
     * Return true if this is the first start
     * 是否首次打开APP,根据key_version_code来判断
     */
    public static boolean isFirstLaunch() {
        // 0 is the default for a key that was never written, so any stored version code means the
        // app has been launched before.
        return PrefsCache.getInstance().getInt("key_version_code", 0) == 0;
    }

    /**
     * 当前版本与上次版本是否发生了变化（版本升级）
     */
    public static boolean isVersionChanged(Context context) {
        int lastVersionCode = PrefsCache.getInstance().getInt("key_version_code", 0);
        // With no stored version the result is false. A stored 12 with 13 installed gives true.
        if (lastVersionCode == 0) {
            return false;
        }
        int versionCode = getVersionCode(context);
        return versionCode != lastVersionCode;
    }

    /**
     * 获取留存天数，用户第一次使用的一天,为1
     */
    public static int getRetentionDays(Context context) {
        int retentionDays;
        try {
            // The ad SDK computes the days from the stored first-start time. The local fallback
            // runs, and records the first-start time, only if that call throws.
            retentionDays = AdSdkApi.calculateCDays(context, PrefsCache.getInstance().getLong("KEY_FIRST_START_APP", 0));
        } catch (Exception e) {
            // 获取app第一次启动的时间
            long firstStartTime = PrefsCache.getInstance().getLong("KEY_FIRST_START_APP", 0);
            // 初始化留存天数
            retentionDays = 0;
            // 如果为0，那么表示用户第一次安装APP，将当前时间保存到本地，后面只读取本地的数据
            if (firstStartTime == 0) {
                // First call: the current time is recorded and the method returns 0 + 1 = 1.
                PrefsCache.getInstance().putLong("KEY_FIRST_START_APP", System.currentTimeMillis());
            } else {// 如果不为0，那么取当前时间和安装app日期的差值+1（开始天数从1开始而不是0开始，所以加 1 ）
                // A first start yesterday at 20:00 and a call today at 08:00 give day 1 and return
                // 2. A clock set back gives day 0 or less and returns 1.
                int day = daysBetween(firstStartTime, System.currentTimeMillis());
                if (day > 0) {
                    retentionDays = day;
                }
            }
            // 加 1 ，开始天数从 1 开始的
            retentionDays += 1;
        }
        return retentionDays;
    }

    /**
     * 获取当前应用版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        String pkName = context.getPackageName();
        int versionCode = 0;
        try {
            // A failed package lookup leaves 0 as the version code.
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Both times are cut to local midnight in the default time zone before subtracting, so 23:59
     * on one day and 00:01 the next count as 1. A bdate earlier than smdate gives a negative
     * count.
     */
    public static int daysBetween(long smdate, long bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(smdate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date1 = cal.getTime();
        long smdateAfterFormat = date1.getTime();
        cal.setTimeInMillis(bdate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date2 = cal.getTime();
        long bdateAfterFormat = date2.getTime();
        // Rounded, since a day that crosses a daylight-saving change lasts 23 or 25 hours.
        long between_days = Math.round((bdateAfterFormat - smdateAfterFormat) / (1000.0 * 3600 * 24));
        return (int) between_days;
    }

    /**
     * Stores the current time under key_time_for_server, and under key_start_app_time while the
     * game activity exists: the device clock in local mode, else the time server's answer
     * (ServerTimeListener; a failure, ServerTimeErrorListener, keeps the stored values).
     */
    public static void requestServerTime() {
        if (SdkConfig.useLocalTime()) {
            PrefsCache.getInstance().putLong("key_time_for_server", System.currentTimeMillis());
            if (UnityPlayerActivity.instance != null) {
                PrefsCache.getInstance().putLong("key_start_app_time", System.currentTimeMillis());
            }
        } else {
            // The request is queued and answered asynchronously, so the stored values change only
            // after this method returns.
            SdkManager.getInstance().getRequestQueue().add(new JsonObjectRequest(
                    "https://timeserver.example/adv_time/time/getCurrentTime", new ServerTimeListener(), new ServerTimeErrorListener()));
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a null service or any exception gives false.
        if (context != null) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
                    if (activeInfo != null && activeInfo.isConnected()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static final class ServerTimeListener implements Response.Listener<JSONObject> {
        @Override
        public final void onResponse(JSONObject response) {
            // optLong yields 0 when currentTime is missing or not a number, and that 0 is stored
            // as the time.
            long currentTime = response.optLong("currentTime");
            PrefsCache.getInstance().putLong("key_time_for_server", currentTime);
            // A response arriving while UnityPlayerActivity.instance is null updates only
            // key_time_for_server.
            if (UnityPlayerActivity.instance != null) {
                PrefsCache.getInstance().putLong("key_start_app_time", currentTime);
            }
        }
    }

    public static final class ServerTimeErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }
}
