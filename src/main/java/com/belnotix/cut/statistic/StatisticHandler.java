/*
 * Keeps one background HandlerThread whose looper drives a static Handler. post queues runnables
 * onto that single thread, so they run one at a time in posting order. The static initializer
 * starts the thread before the handler is built, because getLooper needs a started thread.
 */
package com.belnotix.cut.statistic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StatisticHandler {
    private static HandlerThread handlerThread = new HandlerThread("freegame-handler");
    private static Handler handler;
    /**
     * Cached pool whose threads come from CommonThreadFactory, so they get numbered names and log
     * uncaught exceptions.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool(new CommonThreadFactory());

    static {
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
    }


    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    static final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // No message codes are handled. Only posted runnables, which bypass handleMessage, do
            // any work.
            switch (msg.what) {

            }
        }
    }
}
