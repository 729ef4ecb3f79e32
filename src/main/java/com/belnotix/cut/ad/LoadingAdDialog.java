/*
 * Shows a non-cancelable loading dialog that sends "103:0" through UnityEventHandler if the user
 * presses Back or ten seconds pass first. The timeout is posted to a main-looper handler in
 * onActivityCreated and removed in onDismiss, so dismissing the dialog cancels a pending timeout.
 */
package com.belnotix.cut.ad;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belnotix.cut.R;
import com.belnotix.cut.unityevent.UnityEventHandler;

public final class LoadingAdDialog extends DialogFragment {
    /**
     * Bound to the main looper so the timeout runs on the UI thread, where the dialog can be
     * dismissed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public final void run() {
            UnityEventHandler.sendResponseToUnity("103:0");
            // The timeout may fire after the game went to the background.
            LoadingAdDialog.this.dismissAllowingStateLoss();
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GdprDialogFragmentStyle);
        // Not cancelable, so Back does not close the dialog by default and reaches the key
        // listener below instead.
        this.setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading_ad_layout, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // Hides the navigation bar in immersive mode while the dialog is shown.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog and sends the same "103:0" as the timeout; returning true
                // consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LoadingAdDialog.this.dismiss();
                    UnityEventHandler.sendResponseToUnity("103:0");
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 10000 ms: if nothing dismisses the dialog within ten seconds, dismissRunnable sends
        // "103:0", the value notifyUnityAdState(false) sends, and closes it.
        this.handler.postDelayed(this.dismissRunnable, 10000L);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissRunnable != null) {
            this.handler.removeCallbacks(this.dismissRunnable);
        }

    }

}
