/*
 * Thread subclass that gives each thread a numbered name and logs uncaught exceptions. A counter
 * shared by all instances tracks how many of these threads are running their task.
 */
package com.belnotix.cut.statistic;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public final class CommonThread extends Thread {

    private final static AtomicInteger threadSequence = new AtomicInteger();
    private final static AtomicInteger activeThreads = new AtomicInteger();

    /**
     * @param runnable task to run
     */
    public CommonThread(Runnable runnable) {
        this(runnable, "commonThread");
    }

    private CommonThread(Runnable runnable, String name) {
        // The sequence is incremented before use and shared across instances, so names run
        // commonThread-1, commonThread-2 and so on.
        super(runnable, name + "-" + threadSequence.incrementAndGet());
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("CommonThread", "ThreadName: " + thread.getName(), ex);
            }
        });
    }

    @Override
    public void run() {
        // The decrement sits in finally, so the active count falls even when the task throws.
        try {
            activeThreads.incrementAndGet();
            super.run();
        } finally {
            activeThreads.decrementAndGet();
        }
    }
}
