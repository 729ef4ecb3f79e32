package com.fungame.advertisingsdk.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scene-ad SDK's rewarded video (not served). A load takes a second and always
 * succeeds on the main looper; a shown video reports opened, rewarded and closed.
 */
public final class a_2 {
    static final long LOAD_MILLIS = 1000;
    private static a_2 instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_3 listener;
    private boolean loading;
    private boolean loaded;

    public static a_2 a(Activity activity) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public static a_2 a() {
        return instance;
    }

    public void a(a_3 videoListener) {
        listener = videoListener;
    }

    /** Loads; a() is heard once loaded. */
    public void b() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        handler.postDelayed(() -> {
            loading = false;
            loaded = true;
            listener.a();
        }, LOAD_MILLIS);
    }

    /** Shows the loaded video: c() opened, d() rewarded, e() closed; f() when none is loaded. */
    public void c() {
        if (!loaded) {
            handler.post(() -> listener.f());
            return;
        }
        loaded = false;
        handler.post(() -> {
            listener.c();
            listener.d();
            listener.e();
        });
    }

    public boolean d() {
        return loaded;
    }

    /** a() loaded, b() failed, c() opened, d() rewarded, e() closed, f() error. */
    public interface a_3 {
        void a();

        void b();

        void c();

        void d();

        void e();

        void f();
    }
}
