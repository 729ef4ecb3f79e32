package flow.frame.b.d;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the rewards SDK's background task (not served): b() runs on the executor, and the
 * callback hears the outcome on the main looper.
 */
public abstract class Task<Result> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Executor executor;
    private c_2 callback;

    public final Task<Result> a(Executor taskExecutor) {
        executor = taskExecutor;
        return this;
    }

    public final Task<Result> a(c_2 taskCallback) {
        callback = taskCallback;
        return this;
    }

    public final void a(Void... params) {
        main.post(callback::a);
        executor.execute(() -> {
            try {
                Result result = b();
                main.post(() -> callback.a(result));
            } catch (Exception e) {
                main.post(() -> callback.a(e));
            }
            main.post(callback::b);
        });
    }

    protected abstract Result b() throws Exception;
}
