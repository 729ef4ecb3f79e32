/*
 * Process-wide wrapper around a private SharedPreferences file named after the package, used as
 * the key-value store by the other utilities. Each write uses apply, so it returns before the
 * value reaches disk, yet later reads through the same preferences see it at once. Getters return
 * the given default for missing keys. The two A/B getters fall back to fixed JSON until
 * AbTestManager stores a config.
 */
package com.belnotix.cut.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnotix.cut.GameApplication;

public class PrefsCache {
    // 单例的持有对象
    private static PrefsCache instance;

    // 系统的SharedPreferences持之
    private SharedPreferences prefs;

    /**
     * GameApplication's context must exist when getInstance first runs.
     */
    private PrefsCache() {
        // 本地缓存
        prefs = GameApplication.getContext().getSharedPreferences(GameApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    // 存储指定key的flag
    public void setFlag(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    // 获取指定key的值，默认false的key
    public boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    // 存储字符串数据
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // 获取字符串数据
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    // 存储Long类型
    public void putLong(String key, long v) {
        prefs.edit().putLong(key, v).apply();
    }

    // 获取Long类型
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    // 存储Int类型
    public void putInt(String key, int v) {
        prefs.edit().putInt(key, v).apply();
    }

    // 获取Int数据类型
    public int getInt(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds another type, such as a
        // long written by putLong.
        return prefs.getInt(key, defaultValue);
    }

    /**
     * 上次打点上传时间
     */
    public long getLastUploadTime() {
        // -1 means no upload time has been stored yet.
        return getLong("statistic_last_upload_time", -1);
    }

    /**
     * 获取外观AB测试
     * {"cfg_tb_id":0,"cfg_id":15997,"switch_norm":"1"}
     */
    public String getFacadeAbConfig() {
        // Returns the first cfgs object stored by AbTestManager, or this default before any
        // response.
        return getString("key_facade_ab", "{\"cfg_tb_id\":0,\"cfg_id\":15997,\"switch_norm\":\"1\"}");
    }

    /**
     * 获取关卡AB测试
     * {"cfg_tb_id":0,"cfg_id":16081,"target_food":20,"freq_slt":3,"freq_wood":0.15,"freq_iron":0.2}
     */
    public String getLevelAbConfig() {
        return getString("key_level_ab", "{\"cfg_tb_id\":0,\"cfg_id\":16081,\"target_food\":20,\"freq_slt\":3,\"freq_wood\":0.15,\"freq_iron\":0.2}");
    }

}
