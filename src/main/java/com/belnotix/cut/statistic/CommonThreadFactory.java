/*
 * Thread factory that wraps each runnable it is given in a new CommonThread.
 */
package com.belnotix.cut.statistic;

import java.util.concurrent.ThreadFactory;

public final class CommonThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new CommonThread(runnable);
    }
}
