package com.cs.bd.luckydog.core;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

/**
 * Stand-in for the LuckyDog rewards SDK (not served; no rewards server here). Ready once configured
 * and started. The user's credits start at 0 and each lottery draw adds its prize; slots and
 * lotteries come in types 1 to TYPES; currency is at a fixed rate.
 */
public final class b_2 {
    static final int TYPES = 3;
    static final double DOLLARS_PER_CREDIT = 0.001;
    private static b_2 instance;

    public final Context b;
    public d_2 config;
    private boolean started;
    final Random random = new Random();
    long credits;

    private b_2(Context context) {
        b = context;
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }

    public void a(d_2 newConfig) {
        config = newConfig;
    }

    /** Starts, or restarts, with the config. */
    public void b() {
        started = config != null;
    }

    public boolean a() {
        return started;
    }

    public e a(int slotType) {
        return new e(slotType, started && slotType >= 1 && slotType <= TYPES);
    }

    /** Opens a LuckyDog page. */
    public void a(Intent intent) {
        b.startService(intent);
    }
}
