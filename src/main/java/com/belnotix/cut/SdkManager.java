/*
 * Starts the SDKs this app imports in a set order and keeps one lazily created Volley request
 * queue. init() runs once per process: it sets up the buy-channel SDK, then the ad SDK, the
 * scene-ad SDK, the game SDK and the LuckyDog component. After those it schedules alarms, fetches
 * the A/B config, schedules the notification job and stores the version code. The buy channel and
 * user type from BuyChannelApi, and the first-launch time kept in PrefsCache under
 * KEY_FIRST_START_APP, feed the ad and LuckyDog setups. A listener registered with BuyChannelApi
 * pushes new channel values to the ad SDKs and reruns the LuckyDog setup.
 */
package com.belnotix.cut;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belnotix.cut.notification.NotificationScheduler;
import com.belnotix.cut.statistic.BasicInfoStatistic;
import com.belnotix.cut.statistic.schedule.AlarmScheduler;
import com.belnotix.cut.util.AbTestManager;
import com.belnotix.cut.util.AppUtils;
import com.belnotix.cut.util.PrefsCache;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.cs.bd.buychannel.core.bean.BuyChannelBean;
import com.cs.bd.buychannel.g;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.luckydog.core.d_2;
import com.cs.statistic.StatisticsManager;
import com.fungameplay.gamesdk.GameSdkApi;

public class SdkManager {

    /**
     * Single shared instance, created under the class lock in getInstance().
     */
    private static SdkManager instance;

    private final PrefsCache prefs;
    private Application application;
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Static and set before the first SDK call, so a later init() returns at once even if a step
     * threw.
     */
    private static boolean initialized = false;

    /**
     * Takes the context and application from GameApplication's static getters at first use.
     */
    private SdkManager() {
        context = GameApplication.getContext();
        application = GameApplication.getApplication();
        prefs = PrefsCache.getInstance();
    }

    /**
     * The check and the creation both run inside synchronized(SdkManager.class), so concurrent
     * first calls still build one instance.
     */
    public static SdkManager getInstance() {
        synchronized (SdkManager.class) {
            if (instance == null) {
                instance = new SdkManager();
            }
            return instance;
        }
    }

    public final void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Runs first, so the BuyChannelApi.getBuyChannelBean calls in the later steps come after
        // BuyChannelApi.init.
        initBuyChannel();

        // Writes KEY_FIRST_START_APP when none is stored; initSceneAd and initLuckyDog, which
        // follow, read that value.
        initAdSdk();

        initSceneAd();

        initGameSdk();

        initLuckyDog();

        AlarmScheduler.getInstance(context).schedule();

        AbTestManager.getInstance().fetchAbTestConfig();

        NotificationScheduler.getInstance().scheduleJob();

        prefs.putInt("key_version_code", AppUtils.getVersionCode(context));

    }

    /**
     * Builds the LuckyDog config from string and integer resources plus the current buy channel,
     * user type and first-launch time, then hands it to the component and calls b(). The
     * buy-channel listener also calls this, so it can run more than once per process.
     */
    private void initLuckyDog() {
        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        d_2 baseConfig = new d_2();
        baseConfig.mCid = context.getString(R.string.cfg_commerce_cid);
        // The channel resource goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException out of init().
        d_2 withChannel =
                baseConfig.a(Integer.parseInt(context.getResources().getString(R.string.cfg_commerce_channel)));
        withChannel.mDataChannel = context.getResources().getString(R.string.cfg_commerce_data_channel);
        withChannel.m105StatisticsProductId = context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);

        withChannel.mBuyChannel = buyChannelBean.buyChannel;
        withChannel.mInstallTimestamp = prefs.getLong("KEY_FIRST_START_APP", 0L);
        // 设置用户来源
        withChannel.mUserFrom = buyChannelBean.userType;
        // 设置是否打开Log
        withChannel.mLogEnable = false;
        withChannel.mTestServer = false;
        d_2 config = withChannel.b("LUCKYDOG_APP_KEY_PLACEHOLDER").c("LUCKYDOG_APP_SECRET_PLACEHOLDER");

        // 初始化LuckDog组件
        com.cs.bd.luckydog.core.b_2.a(context).a(config);
        com.cs.bd.luckydog.core.b_2.a(context).b();
    }
    /**
     * Created on the first call with the stored context and reused after that.
     */
    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
    /**
     * Any Exception from the game SDK is printed and swallowed, so the steps after it in init()
     * still run.
     */
    private void initGameSdk() {
        try {
            GameSdkApi.enableLog(false);
            GameSdkApi.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the scene-ad params from resources, the buy-channel bean and the stored first-launch
     * time, then registers the built result with the scene-ad SDK.
     */
    private void initSceneAd() {
        long firstLaunch = prefs.getLong("KEY_FIRST_START_APP", 0L);
        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        String buyChannel =  buyChannelBean.buyChannel;
        int userFrom =  buyChannelBean.userType;
        com.fungame.advertisingsdk.d_2.a_2 sceneParams = new com.fungame.advertisingsdk.d_2.a_2();
        // The cid resource is parsed to int here, so it must be numeric; initLuckyDog uses the
        // same resource as a plain string.
        sceneParams.c = Integer.parseInt(context.getString(R.string.cfg_commerce_cid));
        sceneParams.d = context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);
        sceneParams.f = buyChannel;
        sceneParams.g = userFrom;
        sceneParams.a = AppUtils.isVersionChanged(context);
        sceneParams.b = firstLaunch;
        sceneParams.e = false;
        com.fungame.advertisingsdk.c_2.a(context, sceneParams.a());
    }


    /**
     * Turns off the ad SDK's log, builds ClientParams from the buy channel, first-launch time and
     * version-changed flag, and initialises the SDK with the process name, user id, advertising id
     * and channel resource.
     */
    private void initAdSdk() {
        AdSdkApi.setEnableLog(false);

        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        String buyChannel =  buyChannelBean.buyChannel;
        int userFrom =  buyChannelBean.userType;

        long firstLaunch = prefs.getLong("KEY_FIRST_START_APP", 0L);
        // Writes the current time only when no value is stored, so the first-launch time stays
        // fixed from the first run on.
        if (firstLaunch == 0) {
            prefs.putLong("KEY_FIRST_START_APP", System.currentTimeMillis());
        }
        ClientParams params = new ClientParams(buyChannel, firstLaunch, AppUtils.isVersionChanged(context));
        // The user type is passed as its decimal string; for example, 2 becomes "2".
        params.setUseFrom(String.valueOf(userFrom));

        AdSdkApi.initSDK(context, AppUtils.getProcessName(context), StatisticsManager.getUserId(context)
                , StatisticsManager.getGoogleAdID(context), context.getResources().getString(R.string.cfg_commerce_channel),params);

    }

    /**
     * Builds the buy-channel params from the channel, function id, cid and two ad-request keys,
     * with a handler that runs BasicInfoStatistic.upload() when uploadProtocal19 is called. It
     * then starts BuyChannelApi and registers a change listener.
     */
    private void initBuyChannel() {
        BuySdkInitParams.Builder builder = new BuySdkInitParams.Builder(""
        + context.getResources().getString(R.string.cfg_commerce_channel),
                Integer.parseInt(context.getString(R.string.fungameplay_45function_id)),
                context.getString(R.string.cfg_commerce_cid), new BuySdkInitParams.IProtocal19Handler() {
            @Override
            public final void uploadProtocal19() {
                BasicInfoStatistic.upload();
            }
        }, false, context.getString(R.string.cfg_commerce_ad_request_product_key), context.getString(R.string.cfg_commerce_ad_request_access_key));

        builder.isApkUpLoad45(true);
        builder.upLoad45Imediately(true);
        // Runs only until key_first_use_buy_sdk is set. If the app had already been launched
        // before that, the user is marked as an old user with an empty old buy channel.
        if (!PrefsCache.getInstance().getFlag("key_first_use_buy_sdk")) {
            prefs.setFlag("key_first_use_buy_sdk");
            if (!AppUtils.isFirstLaunch()) {
                builder.isOldUserWithoutSdk(true);
                builder.oldBuyChannel("");
            }
        }
        BuyChannelApi.init(application, builder.build());

        BuyChannelApi.registerBuyChannelListener(context, new g() {
            @Override
            public final void a() {
                BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
                String buyChannel = buyChannelBean.buyChannel;
                int userFrom = buyChannelBean.userType;
                // Rebuilds ClientParams with the updated channel and user type but the stored
                // first-launch time.
                ClientParams params = new ClientParams(buyChannel, prefs.getLong("KEY_FIRST_START_APP", 0L), AppUtils.isVersionChanged(context));
                params.setUseFrom(String.valueOf(userFrom));
                AdSdkApi.setClientParams(context, params);
                com.fungame.advertisingsdk.c_2.a(buyChannel, userFrom);
                AbTestManager.getInstance().fetchAbTestConfig();
                // Reruns the LuckyDog setup so its config carries the new channel and user type.
                initLuckyDog();
            }
        });

        LogUtils.setShowLog(false);
    }
}
