/*
 * Service used on versions before O to keep the notification receiver registered. Each start
 * re-registers it through NotificationScheduler, and destruction asks for a new start.
 */
package com.belnotix.cut.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 注册广播接收
 */
public class NotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Every start registers a new receiver instance in place of the last.
        NotificationScheduler.getInstance().registerReceiver();
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // scheduleJob starts this service again on older versions, or schedules the job on O and
        // later.
        NotificationScheduler.getInstance().scheduleJob();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
