/*
 * Schedules a one-shot broadcast to AlarmStatisticReceiver, timed from the last upload time held
 * in PrefsCache. schedule must run first, because it fills alarmManager and pendingIntent. The
 * receiver later reads those two fields from the singleton to set the next alarm, so each upload
 * re-arms the cycle.
 */
package com.belnotix.cut.statistic.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnotix.cut.GameApplication;
import com.belnotix.cut.R;
import com.belnotix.cut.util.PrefsCache;

public class AlarmScheduler {

    private static AlarmScheduler instance = null;
    private Context context;

    private AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process, and contexts passed later
     * are ignored.
     */
    public static AlarmScheduler getInstance(Context context) {
        synchronized (AlarmScheduler.class) {
            if (instance == null) {
                instance = new AlarmScheduler(context);
            }
        }
        return instance;
    }

    /**
     * Built from the package name, e.g. "com.belnotix.cut.STATISTIC" if that is the package.
     */
    public static String statisticAction = GameApplication.getContext().getPackageName() + ".STATISTIC";
    public static final String KEY_STATISTIC_TYPE = "key_statistic_type";

    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Intent alarmIntent;

    public final void schedule() {
        initAlarmManager();
        initAlarm();
    }

    private void initAlarmManager() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private void initAlarm() {
        alarmIntent = new Intent(statisticAction);
        alarmIntent.setClass(context.getApplicationContext(), AlarmStatisticReceiver.class);
        // The 105 function id resource is parsed as the statistic type, which the receiver
        // compares against the same parsed value. A non-numeric resource would throw
        // NumberFormatException here.
        alarmIntent.putExtra(KEY_STATISTIC_TYPE, Integer.parseInt(context.getString(R.string.fungameplay_105function_id)));
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated scheduling reuse one
        // PendingIntent and replace its extras. Setting an alarm with the same PendingIntent
        // replaces the earlier one.
        pendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setNextAlarm(alarmManager, pendingIntent);
    }

    static void setNextAlarm(AlarmManager am, PendingIntent pendingIntent) {
        PrefsCache prefsCache = PrefsCache.getInstance();
        long lastUploadTime = prefsCache.getLastUploadTime();

        long now = System.currentTimeMillis();
        // Eight hours is 8*60*60*1000 = 28,800,000 ms. For example, a last upload at time T gives
        // T+28,800,000. If that moment has already passed, the alarm is set for now instead.
        long nextTime = lastUploadTime + 8 * 60 * 60 * 1000;
        if (nextTime <= now) {
            nextTime = now;
        }
        // RTC uses wall-clock time and does not wake the device, so a due alarm may be delivered
        // only once the device is awake.
        am.set(AlarmManager.RTC, nextTime, pendingIntent);
    }
}
