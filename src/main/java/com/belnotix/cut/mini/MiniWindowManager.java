/*
 * Singleton that decides whether to pop up MiniActivity and which message it shows, using a
 * server-configured JSON array of messages kept in preferences. loadData reads the array and the
 * persisted next index. selectData maps the hours since the stored app start time to a message by
 * its offline threshold. showWindow persists the advanced index, starts the activity and uploads a
 * show event. Style-2 messages first download their image through the shared Volley queue; other
 * styles show at once. MiniActivity reads the public style, content and image fields, so these are
 * set before showWindow runs.
 */
package com.belnotix.cut.mini;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.belnotix.cut.GameApplication;
import com.belnotix.cut.SdkManager;
import com.belnotix.cut.statistic.Statistic103Uploader;
import com.belnotix.cut.util.PrefsCache;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniWindowManager {

    private Context context = GameApplication.getContext();
    private PrefsCache prefs = PrefsCache.getInstance();

    public static MiniWindowManager instance;
    private JSONArray dataArray;
    private String imageUrl;
    public String content;
    public int style;
    public int dataIndex;
    public Bitmap image;
    /**
     * True while a style-2 image request is in flight, so repeated unlocks don't queue another
     * download.
     */
    boolean loadingImage;

    private MiniWindowManager() {
    }

    public static MiniWindowManager getInstance() {
        synchronized (MiniWindowManager.class) {
            if (instance == null) {
                instance = new MiniWindowManager();
            }
            return instance;
        }
    }

    /**
     * 读取服务器配置的Mini的数据
     */
    public final void loadData(long currentTime) {
        // An empty stored string means no messages are configured, so nothing is shown.
        String miniData = prefs.getString("key_mini_activity_data", "");
        if (miniData.equals("")) {
            return;
        }
        // Holds the last shown data index plus one, and is 1 before any popup.
        dataIndex = prefs.getInt("key_mini_data_index", 1);
        try {
            dataArray = new JSONArray(miniData);
            // After the last message is shown, the stored index is length plus one (4 for three
            // messages), so loading stops here.
            if (dataIndex > dataArray.length()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        selectData(currentTime);
    }

    /**
     * 判断是否满足启动Mini所需的条件
     *
     * @param currentTime 当前时间
     */
    private void selectData(long currentTime) {

        long startTime = prefs.getLong("key_start_app_time", 0);
        // Whole hours, truncated: 90 minutes gives 1.
        long offlineHour = (currentTime - startTime) / (60 * 60 * 1000);

        try {
            //按msg_ordinal排列离线时长
            int[] offlineHours = new int[dataArray.length()];
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject msgObj = dataArray.getJSONObject(i);
                // msg_ordinal is 1-based. An ordinal outside 1..length throws, and the catch below
                // abandons selection.
                int index = Integer.parseInt(msgObj.optString("msg_ordinal")) - 1;
                offlineHours[index] = Integer.parseInt(msgObj.optString("offline_duration"));
            }
            int currentIndex = offlineHours.length;
            // Scanning from the end keeps the smallest i whose threshold exceeds offlineHour, or
            // length if none does. With thresholds 2, 24, 72, offlineHour 30 gives 2, 100 gives 3,
            // and 1 gives 0.
            for (int i = offlineHours.length - 1; i >= 0; i--) {
                if (offlineHour < offlineHours[i]) {
                    currentIndex = i;
                }
            }
            // Goes on only when the result has reached the stored next index, so an earlier
            // message is not shown again. A stored 1 with a result of 0 shows nothing.
            if (currentIndex < dataIndex) {
                return;
            }
            dataIndex = currentIndex;
            // Reads array position dataIndex - 1: a dataIndex of 2 reads the second element.
            JSONObject msgObj = dataArray.getJSONObject(dataIndex - 1);
            content = msgObj.optString("msg_content");
            // msg_title carries the numeric style. A non-numeric value throws and is swallowed
            // below.
            style = Integer.parseInt(msgObj.optString("msg_title"));
            imageUrl = msgObj.optString("publish_img");
            if (style != 2) {
                showWindow();
            } else {
                // A style-2 message with an empty image URL is never shown.
                if (!imageUrl.equals("") && !loadingImage) {
                    loadingImage = true;
                    ImageRequest request = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // Cleared first so a later unlock may request again.
                            loadingImage = false;
                            image = response;
                            if (image != null) {
                                showWindow();
                            }
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed download shows nothing and leaves the stored index
                            // unchanged, so the same message can be retried on a later unlock.
                            loadingImage = false;
                        }
                    });
                    SdkManager.getInstance().getRequestQueue().add(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showWindow() {
        // Persisted before launching, so MiniActivity's events and the next loadData see the
        // advanced index.
        prefs.putInt("key_mini_data_index", dataIndex + 1);
        Intent miniActivity = new Intent(context, MiniActivity.class);
        miniActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(miniActivity);
        // Reads back the value just stored minus one, which equals dataIndex.
        Statistic103Uploader.upload("cc_callback_show", "", String.valueOf(prefs.getInt("key_mini_data_index", 1) - 1), String.valueOf(style), "");
    }
}
