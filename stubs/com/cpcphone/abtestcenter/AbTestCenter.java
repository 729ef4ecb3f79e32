package com.cpcphone.abtestcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.cpcphone.abtestcenter.exception.AbTestException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the A/B test server and its client (not served). The server's entries are the JSON
 * file named by the environment variable ABTEST_SERVER_FILE (default stubs/abtest-server.json),
 * keyed "infos_<id>". A request answers on the main looper with {"datas":{...}} holding the
 * entries of the requested info ids; no file fails it, an unreadable one is an error.
 */
public final class AbTestCenter {
    private final Builder request;

    private AbTestCenter(Builder request) {
        this.request = request;
    }

    public void request(final Callback callback) throws AbTestException {
        if (!request.enabled) {
            throw new AbTestException("A/B requests are disabled");
        }
        String name = System.getenv("ABTEST_SERVER_FILE");
        final File file = new File(name == null ? "stubs/abtest-server.json" : name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!file.isFile()) {
                callback.onFailure(404);
                return;
            }
            try {
                JSONObject server = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                JSONObject datas = new JSONObject();
                for (int id : request.infoIds) {
                    String key = "infos_" + id;
                    if (server.has(key)) {
                        datas.put(key, server.get(key));
                    }
                }
                callback.onSuccess(new JSONObject().put("datas", datas).toString());
            } catch (IOException | JSONException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /** Keeps the ids the user was put under, by info id. */
    public static void saveAbTestIds(Context context, int cid, int[] infoIds, int[] abTestIds, int[] filterIds) {
        SharedPreferences.Editor editor = context.getSharedPreferences("abtest_ids", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < infoIds.length; i++) {
            editor.putInt("abtest_id_" + infoIds[i], abTestIds[i]).putInt("filter_id_" + infoIds[i], filterIds[i]);
        }
        editor.apply();
    }

    public interface Callback {
        void onSuccess(String response);

        void onFailure(int reason);

        void onError(String message);
    }

    public static final class Builder {
        public int cid;
        public int functionId;
        public int versionCode;
        public String country;
        public int retentionDays;
        public int installType;
        public String androidId;
        public boolean enabled;
        private int[] infoIds;

        public enum Mode {TEST, MAIN_PACKAGE}

        public Builder setInfoIds(int[] ids) {
            infoIds = ids;
            return this;
        }

        public Builder setBuyChannel(String buyChannel) {
            return this;
        }

        public Builder setUserType(int userType) {
            return this;
        }

        public Builder setMode(Mode mode) {
            return this;
        }

        public AbTestCenter build(Context context) {
            return new AbTestCenter(this);
        }
    }
}
