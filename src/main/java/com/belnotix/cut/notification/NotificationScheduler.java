/*
 * Singleton that keeps a NotificationMessageReceiver registered on the application context.
 * scheduleJob chooses the mechanism by API level. On Android O and later it schedules
 * NotificationJobService, whose start calls registerReceiver. On older versions it starts
 * NotificationService, which calls registerReceiver from onStartCommand. Both of these call
 * scheduleJob again when stopped or destroyed.
 */
package com.belnotix.cut.notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.belnotix.cut.GameApplication;

public class NotificationScheduler {

    private Context context = GameApplication.getContext();
    private NotificationMessageReceiver receiver;
    public static NotificationScheduler instance;

    private NotificationScheduler() {

    }

    public static NotificationScheduler getInstance() {
        synchronized (NotificationScheduler.class) {
            if (instance == null) {
                instance = new NotificationScheduler();
            }
            return instance;
        }
    }

    public final void scheduleJob() {
        try {
            // Posted to the main looper, so scheduling runs on the UI thread whichever thread
            // calls this. The try covers only the posting, not the Runnable's body.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                        // Fixed job id 0, so each schedule replaces any pending job with that id.
                        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, NotificationJobService.class));
                        // The job runs no sooner than 5 s and no later than 10 s after scheduling.
                        // Retries back off linearly from 5 s.
                        builder.setMinimumLatency(5000);
                        builder.setOverrideDeadline(10000);
                        builder.setBackoffCriteria(5000, JobInfo.BACKOFF_POLICY_LINEAR);
                        jobScheduler.schedule(builder.build());
                    } else {
                        // On versions before O, each startService call runs
                        // NotificationService.onStartCommand again.
                        context.startService(new Intent(context, NotificationService.class));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void registerReceiver() {
        // Each call replaces the receiver registered before, so a broadcast is handled once.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        // A new instance also starts with shownOnUnlock false, so the next unlock is handled.
        receiver = new NotificationMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.freepuzzlegames.logoguessing.quiz.ALARM");
        // Registered at runtime on the application context, so broadcasts arrive only while this
        // process is alive.
        context.registerReceiver(receiver, filter);
    }
}
