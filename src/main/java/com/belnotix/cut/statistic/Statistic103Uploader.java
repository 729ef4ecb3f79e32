/*
 * Builds one pipe-delimited 103 statistic record and hands it to StatisticsManager. The record
 * combines device, user, channel and version details with five values from the caller. Each call
 * assembles and uploads the record on a new background thread, so upload returns at once and
 * failures never reach the caller.
 */
package com.belnotix.cut.statistic;

import android.content.Context;

import com.belnotix.cut.GameApplication;
import com.belnotix.cut.R;
import com.cs.statistic.StatisticsManager;
import com.fungameplay.gamesdk.common.common.Machine;

import java.text.SimpleDateFormat;

public final class Statistic103Uploader {
    public static void upload(String eventId, String fromSrc, String functionIdLevel, String behaviorDataLevel, String returnData) {
        // The argument order changes here, with fromSrc placed ahead of eventId, but each value
        // still lands in its own named parameter.
        uploadAsync(GameApplication.getContext(), fromSrc, eventId, functionIdLevel, behaviorDataLevel, returnData);
    }

    private static void uploadAsync(final Context context, final String fromSrc, final String eventId, final String functionIdLevel, final String behaviorDataLevel, final String returnData) {
        new Thread() {
            @Override
            public void run() {
                // Every field is followed by "||", including the last one. A bare separator emits
                // an empty field, so moving any append shifts the position of every later field in
                // the record.
                StringBuffer b = new StringBuffer();
                b.append(103);
                b.append("||");
                b.append(Machine.getDeviceId(context));
                b.append("||");
                b.append(StatisticsManager.getUserId(context));
                b.append("||");
                // Fixed literal field, written the same on every record.
                b.append(0);
                b.append("||");
                long time = System.currentTimeMillis();
                // A new SimpleDateFormat is made per call, so it is never shared between threads.
                // It formats the current time in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String timeStr = format.format(time);
                b.append(timeStr);
                b.append("||");
                b.append(Machine.getCountryFromSim(context));
                b.append("||");
                b.append(context.getString(R.string.cfg_commerce_channel));
                b.append("||");
                b.append(Machine.getAppVersion(context));
                b.append("||");
                b.append(Machine.getVersionName(context));
                b.append("||");
                b.append(StatisticsManager.getGoogleAdID(context));
                // This ends the advertising ID field, and the four separators after it emit four
                // empty fields before the function id.
                b.append("||");
                b.append("||");
                b.append("||");
                b.append("||");
                b.append("||");
                b.append(context.getString(R.string.fungameplay_103function_id));
                b.append("||");
                b.append(fromSrc);
                b.append("||");
                b.append(eventId);
                b.append("||");
                b.append(1);
                b.append("||");
                b.append(functionIdLevel);
                b.append("||");
                b.append(behaviorDataLevel);
                b.append("||");
                // Three empty fields sit between behaviorDataLevel and returnData.
                b.append("||");
                b.append("||");
                b.append("||");
                b.append(returnData);
                b.append("||");
                String statisticData = String.valueOf(b);
                // Runs on the background thread, so the network upload never blocks the caller.
                StatisticsManager.getInstance(context).upLoadStaticData(statisticData);
            }
        }.start();
    }
}
