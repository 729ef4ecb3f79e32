/*
 * Job that NotificationScheduler uses on Android O and later. Starting the job registers a fresh
 * NotificationMessageReceiver. When the system stops the job, it is scheduled again.
 */
package com.belnotix.cut.notification;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.base.http.LogUtil;

public class NotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.d("NotificationJobService 服务拉起");
        NotificationScheduler.getInstance().registerReceiver();
        // true tells the system the job is still doing work after this method returns.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        NotificationScheduler.getInstance().scheduleJob();
        return true;
    }
}
