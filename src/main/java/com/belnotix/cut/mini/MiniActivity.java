/*
 * Shows the popup that MiniWindowManager launches. It picks one of two layouts from the manager's
 * shared style, image and content fields. It closes itself after ten seconds or on any tap.
 * Tapping a close button uploads a close event. Tapping the background or button of either layout
 * opens UnityPlayerActivity and uploads a click event. Both events report the stored index minus
 * one. showWindow stored that index as dataIndex plus one, so the events name the same message as
 * the show event.
 */
package com.belnotix.cut.mini;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnotix.cut.R;
import com.belnotix.cut.UnityPlayerActivity;
import com.belnotix.cut.statistic.Statistic103Uploader;
import com.belnotix.cut.util.PrefsCache;

public class MiniActivity extends Activity implements View.OnClickListener {

    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so finish() can remove the same Runnable that onCreate posted.
     */
    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout rlStyleOne = findViewById(R.id.style_one);
        ImageView ivOneBg = findViewById(R.id.style_one_bg);
        FrameLayout flOneClose = findViewById(R.id.style_one_close);
        Button btnOne = findViewById(R.id.style_one_btn);

        RelativeLayout rlStyleTwo = findViewById(R.id.style_two);
        ImageView ivTwoBg = findViewById(R.id.style_two_bg);
        FrameLayout flTwoClose = findViewById(R.id.style_two_close);
        Button btnTwo = findViewById(R.id.style_two_btn);
        ivOneBg.setOnClickListener(this);
        flOneClose.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        ivTwoBg.setOnClickListener(this);
        flTwoClose.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        // Style two is used only when the manager's style is 2 and it holds both an image and
        // content. Otherwise style one is shown, so style 2 with a null image falls back to style
        // one.
        if (MiniWindowManager.getInstance().style == 2
                && MiniWindowManager.getInstance().image != null
                && MiniWindowManager.getInstance().content != null) {
            rlStyleOne.setVisibility(View.GONE);
            rlStyleTwo.setVisibility(View.VISIBLE);
            ivTwoBg.setImageBitmap(MiniWindowManager.getInstance().image);
        } else {
            rlStyleOne.setVisibility(View.VISIBLE);
            rlStyleTwo.setVisibility(View.GONE);
        }
        // Auto-closes after 10000 ms. If the user taps first, finish() removes this pending task.
        handler.postDelayed(finishTask, 10000);
    }

    @Override
    public void finish() {
        super.finish();
        // No entry animation (0); the exit animation slides the popup up.
        overridePendingTransition(0, R.anim.activity_translate_out_up_to_top);
        // Removing the timer here means a manual close is not followed by a second finish ten
        // seconds later.
        if (finishTask != null) {
            handler.removeCallbacks(finishTask);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.style_one_close:
            case R.id.style_two_close:
                // The third argument is the message index: a stored 4 reports 3.
                Statistic103Uploader.upload("cc_callback_close", "", String.valueOf(PrefsCache.getInstance().getInt("key_mini_data_index", 1) - 1), String.valueOf(MiniWindowManager.getInstance().style), "");
                break;

            case R.id.style_one_bg:
            case R.id.style_one_btn:
            case R.id.style_two_bg:
            case R.id.style_two_btn:
                Intent mainActivity = new Intent(MiniActivity.this, UnityPlayerActivity.class);
                // Starts the game activity as a new task, then reports the click.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
                Statistic103Uploader.upload("cc_callback_click", "", String.valueOf(PrefsCache.getInstance().getInt("key_mini_data_index", 1) - 1), String.valueOf(MiniWindowManager.getInstance().style), "");
                break;
            default:
                break;
        }
        // Every tap, including one on an unhandled view id, closes the popup.
        finish();
    }
}
