package com.fungame.advertisingsdk.b;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fungame.advertisingsdk.e_2;

/**
 * Stand-in for the scene-ad SDK's banner (not served): loads succeed on the main looper, and each
 * load puts one plain view into the container, in place of the one before.
 */
public final class a_2 {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private e_2 listener;
    private TextView view;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(e_2 bannerListener) {
        listener = bannerListener;
        b();
    }

    /** Loads (or refreshes); the listener's a() then places it. */
    public void b() {
        handler.post(() -> listener.a());
    }

    public void a(ViewGroup container, FrameLayout.LayoutParams params) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = new TextView(activity);
        view.setText("Banner ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        view.setPadding(24, 12, 24, 12);
        container.addView(view, params);
    }
}
