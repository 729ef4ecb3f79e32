package com.belnotix.cut.util;

import com.android.volley.Response;
import com.belnotix.cut.UnityPlayerActivity;

import org.json.JSONObject;

public final class AppUtils$1 implements Response.Listener {
    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        new StringBuilder("获取到是的数据:").append(response.toString());
        // A missing "currentTime" stores 0. The start time is also written, but only while the
        // activity instance exists.
        long currentTime = response.optLong("currentTime");
        PrefsCache.getInstance().putLong("key_time_for_server", currentTime);
        if (!(UnityPlayerActivity.instance == null)) {
            PrefsCache.getInstance().putLong("key_start_app_time", currentTime);
        }
    }
}
