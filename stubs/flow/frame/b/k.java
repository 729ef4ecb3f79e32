package flow.frame.b;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the rewards SDK's task executors (not served).
 */
public final class k {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    /** The background executor. */
    public static Executor c() {
        return BACKGROUND;
    }
}
