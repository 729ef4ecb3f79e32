/*
 * Handles the statistic alarm broadcast. It checks the action and type extra, then runs on
 * StatisticHandler's thread to upload basic info, store the upload time and set the next alarm
 * through AlarmScheduler.
 */
package com.belnotix.cut.statistic.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnotix.cut.R;
import com.belnotix.cut.statistic.BasicInfoStatistic;
import com.belnotix.cut.statistic.StatisticHandler;
import com.belnotix.cut.util.PrefsCache;

public class AlarmStatisticReceiver extends BroadcastReceiver {

    private volatile boolean uploading = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Skips a broadcast that arrives while this receiver's posted upload is still running.
        if (uploading) {
            return;
        }
        String action = intent.getAction();
        if (!AlarmScheduler.statisticAction.equals(action)) { //if action is not an alarm
            return;
        }
        final int statisticType = intent.getIntExtra(AlarmScheduler.KEY_STATISTIC_TYPE, 0);
        // 0 is the default for a missing extra, so intents without a type are ignored.
        if (statisticType == 0) return;

        StatisticHandler.post(new Runnable() {
            @Override
            public void run() {
                uploading = true;
                try {
                    // Only the type matching the 105 function id resource does any work. Other
                    // non-zero types pass through silently.
                    if (statisticType == Integer.parseInt(context.getString(R.string.fungameplay_105function_id))) {
                        BasicInfoStatistic.upload();
                        // The time is stored before re-arming, and setNextAlarm computes its
                        // target from PrefsCache's last upload time.
                        PrefsCache.getInstance().putLong("statistic_last_upload_time", System.currentTimeMillis());
                        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
                        // Reuses the singleton's alarmManager and pendingIntent, which are filled
                        // by AlarmScheduler.schedule.
                        AlarmScheduler.setNextAlarm(scheduler.alarmManager, scheduler.pendingIntent);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The reset sits after the catch, so the flag clears even when the upload throws.
                uploading = false;
            }
        });
    }
}
