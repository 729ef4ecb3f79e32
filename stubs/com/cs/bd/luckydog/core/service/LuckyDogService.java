package com.cs.bd.luckydog.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cs.bd.luckydog.core.e;

/**
 * Stand-in for the LuckyDog rewards SDK's page service (not served): started with the page number
 * (and slot type) to open; it has no pages of its own and stops again.
 */
public final class LuckyDogService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final class a_2 {
        private final Context context;
        private final int page;
        public e d;

        public a_2(Context context, int page) {
            this.context = context;
            this.page = page;
        }

        public Intent a() {
            Intent intent = new Intent(context, LuckyDogService.class).putExtra("page", page);
            if (d != null) {
                intent.putExtra("slot", d.slotType);
            }
            return intent;
        }
    }
}
