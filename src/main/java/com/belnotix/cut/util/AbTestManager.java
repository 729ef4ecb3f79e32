/*
 * Requests A/B test settings for the three ids in infoIds from AbTestCenter and caches the results
 * in PrefsCache. fetchAbTestConfig builds the request from the buy channel, version code, country,
 * retention days and install type. The onSuccess callback then reads each block of the datas
 * object in its own try, so a missing or malformed block does not stop the others. Finally the
 * filter and abtest ids are saved back through AbTestCenter.saveAbTestIds.
 */
package com.belnotix.cut.util;

import android.content.Context;

import com.base.http.util.HttpUtils;
import com.belnotix.cut.GameApplication;
import com.belnotix.cut.R;
import com.belnotix.cut.statistic.Statistic103Uploader;
import com.cpcphone.abtestcenter.AbTestCenter;
import com.cpcphone.abtestcenter.exception.AbTestException;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.core.bean.BuyChannelBean;
import com.fungame.advertisingsdk.config.TestConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestManager {
    private static AbTestManager instance;

    /**
     * Slots 0, 1 and 2 belong to the ids in infoIds at the same index and start at -1. A block
     * present in the response but lacking a key gets 0 from optInt.
     */
    private static int[] filterIds = new int[]{-1, -1, -1};
    private static int[] abTestIds = new int[]{-1, -1, -1};
    /**
     * This order fixes which slot of filterIds and abTestIds goes with which id, and the same
     * array is sent both in the request and in saveAbTestIds.
     */
    private static final int[] infoIds = new int[]{842, 848, 449};
    private Context context;
    /**
     * Kept between calls, so a later response that fails to parse reuses the last datas.
     */
    private JSONObject datas;

    public AbTestManager() {
        context = GameApplication.getContext();
    }

    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    public final void fetchAbTestConfig() {
        final BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        AbTestCenter.Builder builder = new AbTestCenter.Builder().setInfoIds(infoIds);
        // parseInt throws NumberFormatException if the resource is not a plain integer, and that
        // leaves this method before any request is sent.
        builder.cid = Integer.parseInt(context.getString(R.string.cfg_commerce_cid));
        builder.functionId = Integer.parseInt(context.getString(R.string.fungameplay_105function_id));

        // 设置版本号
        builder.versionCode = AppUtils.getVersionCode(context);
        builder.country = HttpUtils.getCountry(context);
        AbTestCenter.Builder request = builder.setBuyChannel(buyChannelBean.buyChannel).setUserType(buyChannelBean.userType)
                .setMode(TestConfig.isTestMode() ? AbTestCenter.Builder.Mode.TEST : AbTestCenter.Builder.Mode.MAIN_PACKAGE);
        request.retentionDays = AppUtils.getRetentionDays(context);
        // Install type is 2 when a stored version code differs from the installed one, and 1
        // otherwise, including a first launch with nothing stored.
        request.installType = AppUtils.isVersionChanged(context) ? 2 : 1;
        request.androidId = HttpUtils.getAndroidId(context);
        request.enabled = true;
        AbTestCenter abTestCenter = request.build(context);
        try {
            // Only onSuccess acts. After onFailure or onError the arrays and the cache keep their
            // values.
            abTestCenter.request(new AbTestCenter.Callback() {

                @Override
                public void onSuccess(String webResponse) {

                    PrefsCache cache = PrefsCache.getInstance();

                    // 解析数据通过datas访问数据
                    try {
                        // If the parse fails, datas keeps whatever an earlier response left in it;
                        // with none, or no datas object, every block is skipped.
                        JSONObject originalJson = new JSONObject(webResponse);
                        datas = originalJson.optJSONObject("datas");
                    } catch (JSONException e) {
                    }
                    // With an empty object, each getJSONObject below throws JSONException, which
                    // its own block catches.
                    if (datas == null) {
                        datas = new JSONObject();
                    }

                    try {
                        JSONObject infos_842 = datas.getJSONObject("infos_842");
                        filterIds[0] = infos_842.optInt("filter_id");
                        abTestIds[0] = infos_842.optInt("abtest_id");
                        // The last reported id is stored under key_abtest_id842 with default 0. A
                        // first response with id 5 stores 5 and uploads one cc_ab_status event; a
                        // repeat of 5 uploads nothing.
                        int oldAbId = PrefsCache.getInstance().getInt("key_abtest_id" + 842, 0);
                        if (oldAbId != abTestIds[0]) {// 先判断是否更新了，这样才上传，才不重复
                            PrefsCache.getInstance().putInt("key_abtest_id" + 842, abTestIds[0]);
                            Statistic103Uploader.upload("cc_ab_status", "", String.valueOf(842), String.valueOf(abTestIds[0]), "");
                        }
                        // Only the first cfgs object is stored, as a string under key_facade_ab,
                        // which getFacadeAbConfig reads. An empty array keeps the previous value.
                        JSONArray infos842Cfgs = infos_842.getJSONArray("cfgs");

                        if (infos842Cfgs.length() > 0) {
                            JSONObject jb = infos842Cfgs.getJSONObject(0);
                            cache.putString("key_facade_ab", jb.toString());
                        }
                    } catch (JSONException e) {
                    }

                    try {
                        // Same steps as the 842 block, filling slot 1 and key_level_ab.
                        JSONObject infos_848 = datas.getJSONObject("infos_848");
                        filterIds[1] = infos_848.optInt("filter_id");
                        abTestIds[1] = infos_848.optInt("abtest_id");

                        int oldLevelAbId = PrefsCache.getInstance().getInt("key_abtest_id" + 848, 0);
                        if (oldLevelAbId != abTestIds[1]) {// 先判断是否更新了，这样才上传，才不重复
                            PrefsCache.getInstance().putInt("key_abtest_id" + 848, abTestIds[1]);
                            Statistic103Uploader.upload("cc_ab_status", "", String.valueOf(848), String.valueOf(abTestIds[1]), "");
                        }
                        JSONArray infos848Cfgs = infos_848.getJSONArray("cfgs");
                        if (infos848Cfgs.length() > 0) {
                            JSONObject jb = infos848Cfgs.getJSONObject(0);
                            cache.putString("key_level_ab", jb.toString());
                        }
                    } catch (JSONException e) {
                    }

                    try {
                        // Unlike the other two blocks, this one sends no status event and caches
                        // the whole cfgs array, not just its first element.
                        JSONObject infos_449 = datas.getJSONObject("infos_449");
                        filterIds[2] = infos_449.optInt("filter_id");
                        abTestIds[2] = infos_449.optInt("abtest_id");
                        JSONArray infos449Cfgs = infos_449.getJSONArray("cfgs");

                        if (infos449Cfgs.length() > 0) {
                            cache.putString("key_mini_activity_data", infos449Cfgs.toString());
                        }
                    } catch (JSONException e) {
                    }

                    // Runs even if every block failed, saving whatever the arrays hold, including
                    // the initial -1 values.
                    AbTestCenter.saveAbTestIds(context,
                            Integer.parseInt(context.getString(R.string.cfg_commerce_cid)),
                            infoIds,
                            abTestIds,
                            filterIds);
                }

                @Override
                public void onFailure(int reason) {
                }

                @Override
                public void onError(String s) {

                }
            });
        } catch (AbTestException e1) {
            e1.getErrorMessage();
        }
    }

}
