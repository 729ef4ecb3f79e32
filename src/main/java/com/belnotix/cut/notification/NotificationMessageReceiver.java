/*
 * Handles the screen-on, user-present, screen-off and alarm broadcasts that NotificationScheduler
 * registers. On the first unlock of each screen-on period, it records the current time and asks
 * MiniWindowManager whether to show its popup. That time comes from the device clock or from a
 * time server, depending on SdkConfig. Screen-off rearms that check. The alarm action records a
 * push-click event, clears this app's notifications and updates stored counters.
 */
package com.belnotix.cut.notification;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belnotix.cut.GameApplication;
import com.belnotix.cut.SdkManager;
import com.belnotix.cut.UnityPlayerActivity;
import com.belnotix.cut.mini.MiniWindowManager;
import com.belnotix.cut.statistic.Statistic103Uploader;
import com.belnotix.cut.util.PrefsCache;
import com.fungame.advertisingsdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * 通知消息广播接收
 */
public class NotificationMessageReceiver extends BroadcastReceiver {

    /**
     * The application context from GameApplication; onReceive uses this for system services rather
     * than its own parameter.
     */
    private final Context context = GameApplication.getContext();
    final PrefsCache prefs = PrefsCache.getInstance();
    private NotificationManager notificationManager;
    private String pushId;

    private boolean enabled = true;
    /**
     * 标记本次亮屏是否已处理过。防止屏幕ON、USER_PRESENT广播重复处理，屏幕OFF时重置
     */
    private boolean shownOnUnlock;

    public NotificationMessageReceiver() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Codes: 0 screen on, 1 user present, 2 screen off, 3 alarm, and -1 for anything else,
            // which is ignored.
            int currentStatus = -1;
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    currentStatus = 0;
                    break;
                case Intent.ACTION_USER_PRESENT:
                    currentStatus = 1;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    currentStatus = 2;
                    break;
                case "com.freepuzzlegames.logoguessing.quiz.ALARM":
                    currentStatus = 3;
                    break;
                default:
                    break;
            }
            // Screen-on and user-present both lead here. If the screen turns on while locked, this
            // passes without setting the flag, so the user-present broadcast after unlocking does
            // the work.
            if (currentStatus == 0 || currentStatus == 1) {
                if (!shownOnUnlock) {
                    KeyguardManager keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (!keyguardManager.inKeyguardRestrictedInputMode()) {//判断手机是否锁屏
                        // Set before the time lookup, so the second of the two broadcasts in one
                        // unlock is skipped.
                        shownOnUnlock = true;
                        if (SdkConfig.useLocalTime()) {
                            prefs.putLong("key_time_for_server", System.currentTimeMillis());
                            // The start time moves to now only when UnityPlayerActivity.instance
                            // is non-null. In that case loadData below computes zero offline
                            // hours.
                            if (UnityPlayerActivity.instance != null) {
                                prefs.putLong("key_start_app_time", System.currentTimeMillis());
                            }
                            MiniWindowManager.getInstance().loadData(System.currentTimeMillis());
                        } else {
                            JsonObjectRequest request = new JsonObjectRequest("https://timeserver.example/adv_time/time/getCurrentTime", new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    // optLong yields 0 when the field is missing, and that 0 is
                                    // stored and passed on.
                                    long currentTime = jsonObject.optLong("currentTime");
                                    prefs.putLong("key_time_for_server", currentTime);
                                    if (UnityPlayerActivity.instance != null) {
                                        prefs.putLong("key_start_app_time", currentTime);
                                    }
                                    MiniWindowManager.getInstance().loadData(currentTime);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // 获取时间失败时不处理
                                }
                            });
                            SdkManager.getInstance().getRequestQueue().add(request);
                        }
                    }
                }
            } else if (currentStatus == 2) {
                // Lets the next screen-on period run the popup check again.
                shownOnUnlock = false;
            } else if (currentStatus == 3) {
                Statistic103Uploader.upload("cc_push_click", "", pushId, intent.getStringExtra("click_type"), "");
                if (notificationManager != null) {
                    // Removes every notification this app has posted, not only the clicked one.
                    notificationManager.cancelAll();
                }
                prefs.setFlag("key_notification_show_again");
                // Increments the later-show count: a stored 2 becomes 3.
                int showTimes = prefs.getInt("key_notification_later_show_times", 0);
                prefs.putInt("key_notification_later_show_times", ++showTimes);
            }
        }
    }
}
