/*
 * Drives the video, banner and scene ads and reports video-ad outcomes as "103:1" or "103:0"
 * through UnityEventHandler. The banner config sets the refresh interval and level gate, then
 * calls showBanner with the stored complete_total_level. The scene config sets the scene interval
 * and start level, then calls showScene. A repeating handler task then calls bannerAd.b() every
 * bannerIntervalSec seconds, and showScene calls itself again from two of its callbacks.
 * VideoAdListener keeps canShowAd, needCloseUnity and skipNextShow in step with the video ad's
 * callbacks. Both show paths stop when isAdRemoved() is true.
 */
package com.belnotix.cut.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.belnotix.cut.UnityPlayerActivity;
import com.belnotix.cut.unityevent.UnityEventHandler;
import com.belnotix.cut.util.AppUtils;
import com.belnotix.cut.util.PrefsCache;
import com.fungame.advertisingsdk.e_2;

/**
 * Shared ad state. Its nested callback classes read and write its public fields
 * directly, and all delayed work is posted to the main-looper handler.
 */
public class SceneAdManager {
    private static SceneAdManager instance;
    public boolean sceneEnabled = true;
    /**
     * Replaced by the scene config's a value in SceneConfigListener.
     */
    public long sceneIntervalSec = 90;
    public long sceneIntervalCache = 90;

    /**
     * Cleared by the video ad's c() callback and set back by d(), e() or f(); d() and e() send
     * their result only while it is false.
     */
    public boolean canShowAd = true;
    /**
     * When true at the video ad's e() callback, e() sends an extra "103:0".
     */
    public boolean needCloseUnity;

    /**
     * Set by the video ad's a() and c() callbacks and the scene ad's c() callback; cleared by f()
     * or SkipResetTask.
     */
    public boolean skipNextShow;
    public long lastSceneShowTime;
    public long lastBannerTime;
    public boolean adLoaded;
    public boolean sceneLoaded;
    public boolean sceneShowing;
    public boolean bannerLoaded;
    public com.fungame.advertisingsdk.d.a_2 videoAd;
    public com.fungame.advertisingsdk.b.a_2 bannerAd;
    public com.fungame.advertisingsdk.commonscenead.a_2 commonSceneAd;
    public Handler handler;
    public PrefsCache prefs;
    public Activity activity;
    public LoadingAdDialog loadingDialog;

    private e_2 bannerListener;
    public int sceneStartLevel = 5;
    /**
     * Banner level gate from the banner config's c value; it is 0 until that config arrives, which
     * lets any non-negative level through.
     */
    int requiredLevel;
    private int bannerStartLevel = 5;
    /**
     * Seconds between banner refreshes, multiplied by 1000 for postDelayed; for example, 45 gives
     * 45000 ms.
     */
    int bannerIntervalSec = 45;
    /**
     * Stops showBanner from scheduling twice; cleared by the banner's b() callback and by each new
     * banner config.
     */
    boolean bannerShowing = false;
    /**
     * Consecutive scene-ad failures; a successful a() callback resets it to 0.
     */
    private int sceneFailCount;
    private Runnable bannerRefreshTask;

    public static SceneAdManager getInstance() {
        synchronized (SceneAdManager.class) {
            if (instance == null) {
                instance = new SceneAdManager();
            }
            return instance;
        }
    }
    /**
     * Captures UnityPlayerActivity.instance as it is at construction; a later activity is not
     * picked up.
     */
    public SceneAdManager() {
        handler = new Handler(Looper.getMainLooper());

        prefs = PrefsCache.getInstance();
        activity = UnityPlayerActivity.instance;
    }
    /**
     * Runs once, at EnterGame: creates the video, banner and scene ads, starts loading the video,
     * and asks the scene-ad SDK for the banner and scene configs.
     */
    public final void init() {
        // videoAd doubles as the initialised flag.
        if (videoAd != null) {
            return;
        }
        videoAd = com.fungame.advertisingsdk.d.a_2.a(activity);
        videoAd.a(new VideoAdListener(this));
        videoAd.b();
        bannerAd = new com.fungame.advertisingsdk.b.a_2(activity);
        commonSceneAd = new com.fungame.advertisingsdk.commonscenead.a_2();
        com.fungame.advertisingsdk.c_2.a(new BannerConfigListener(this));
        com.fungame.advertisingsdk.c_2.b(new SceneConfigListener(this));
    }

    /**
     * Either stored flag, remove_ad or key_month_remove_ad, turns off showBanner and showScene.
     */
    public final boolean isAdRemoved() {
        return prefs.getFlag("remove_ad") || prefs.getFlag("key_month_remove_ad");
    }

    public static void notifyUnityAdState(boolean success) {
        UnityEventHandler.sendResponseToUnity("103:" + (success ? 1 : 0));
    }

    /**
     * Returns early when a banner is already scheduled or the level is below requiredLevel; for
     * example, level 3 with requiredLevel 5 does nothing. Otherwise it attaches the listener and
     * restarts the refresh task, removing it first so only one copy is pending.
     */
    public final void showBanner(int currentLevel) {
        if (isAdRemoved()) {
            return;
        }
        if (bannerAd != null && !bannerShowing) {
            if (currentLevel < requiredLevel) {
                return;
            }
            if (bannerListener == null) {
                bannerListener = new e_2() {
                    @Override
                    public final void a() {
                        // Places the banner at the bottom centre of the activity's adContainer,
                        // sized to its content.
                        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        frameLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        bannerAd.a(UnityPlayerActivity.instance.adContainer, frameLayout);
                    }

                    @Override
                    public final void b() {
                        bannerShowing = false;
                    }
                };
            }
            bannerAd.a(bannerListener);
            if (bannerRefreshTask == null) {
                bannerRefreshTask = new Runnable() {
                    @Override
                    public final void run() {
                        // Returning without reposting ends the loop; showBanner restarts it only
                        // after bannerShowing is cleared.
                        if (prefs.getFlag("key_month_remove_ad") || prefs.getFlag("remove_ad") || !AppUtils.isNetworkAvailable(activity)) {
                            return;
                        }
                        // Without window focus the refresh is skipped, but the task still reposts
                        // itself.
                        if (UnityPlayerActivity.instance.hasWindowFocus()) {
                            bannerAd.b();
                        }
                        handler.postDelayed(this, bannerIntervalSec * 1000);
                    }
                };
            }
            handler.removeCallbacks(bannerRefreshTask);
            handler.postDelayed(bannerRefreshTask, bannerIntervalSec * 1000);
            bannerShowing = true;
        }
    }

    /**
     * Requests a scene ad. The b() callback retries until ten failures in a row or no network;
     * after the tenth failure sceneFailCount is 10, and retries stop until an a() callback resets
     * it. The c() callback marks the next show skipped and requests again at once.
     */
    public final void showScene() {
        if (isAdRemoved()) {
            return;
        }
        if (commonSceneAd == null) {
            return;
        }
        commonSceneAd.a(new e_2() {
                    @Override
                    public final void a() {
                        sceneShowing = true;
                        sceneFailCount = 0;
                    }

                    @Override
                    public final void b() {
                        sceneShowing = false;
                        sceneFailCount++;
                        if (sceneFailCount < 10 && AppUtils.isNetworkAvailable(activity)) {
                            showScene();
                        }
                    }

                    @Override
                    public final void c() {
                        sceneShowing = false;
                        skipNextShow = true;
                        showScene();
                    }
                }, activity);
    }
    /**
     * Whole days between the first-launch time and the stored server time; 3 gives "day 3", and 8
     * or more gives "day 8+".
     */
    public final String getDayLabel() {
        int daysBetween = AppUtils.daysBetween(prefs.getLong("KEY_FIRST_START_APP", 0L), prefs.getLong("key_time_for_server", 0L));
        return daysBetween >= 8 ? "day 8+" : "day " + String.valueOf(daysBetween);
    }

    /**
     * Runnable that clears skipNextShow on the manager it holds.
     */
    public static final class SkipResetTask implements Runnable {
        final SceneAdManager manager;

        public SkipResetTask(SceneAdManager sceneAdManager) {
            manager = sceneAdManager;
        }

        @Override
        public final void run() {
            manager.skipNextShow = false;
        }
    }

    /**
     * Takes the config's b as the refresh interval and c as the level gate. It clears
     * bannerShowing so showBanner can reschedule, then shows the banner for the stored
     * complete_total_level.
     */
    public static final class BannerConfigListener implements com.fungame.advertisingsdk.b_2 {
        final SceneAdManager manager;

        public BannerConfigListener(SceneAdManager sceneAdManager) {
            manager = sceneAdManager;
        }

        @Override
        public final void a(com.fungame.advertisingsdk.a_2 config) {
            manager.bannerIntervalSec = config.b;
            manager.requiredLevel = config.c;
            manager.bannerShowing = false;
            manager.showBanner(manager.prefs.getInt("complete_total_level", 0));
        }
    }

    /**
     * Maps the video ad's callbacks onto canShowAd, needCloseUnity and skipNextShow and the 103
     * result sent out.
     */
    public static final class VideoAdListener implements com.fungame.advertisingsdk.d.a_2.a_3 {
        final SceneAdManager manager;

        public VideoAdListener(SceneAdManager sceneAdManager) {
            manager = sceneAdManager;
        }

        @Override
        public final void a() {
            // Acts only while the loading dialog is actually on screen: it marks the next show
            // skipped, dismisses the dialog and calls c() on the video ad.
            if (manager.loadingDialog != null && manager.loadingDialog.isAdded() && manager.loadingDialog.isVisible()) {
                manager.skipNextShow = true;
                manager.loadingDialog.dismissAllowingStateLoss();
                manager.videoAd.c();
            }
        }

        /**
         * Sends "103:0" when videoAd.d() is true or the network is down; otherwise it loads again
         * with videoAd.b().
         */
        @Override
        public final void b() {
            if (manager.videoAd.d()) {
                SceneAdManager.notifyUnityAdState(false);
            } else if (AppUtils.isNetworkAvailable(manager.activity)) {
                manager.videoAd.b();
            } else {
                SceneAdManager.notifyUnityAdState(false);
            }
        }

        @Override
        public final void c() {
            manager.skipNextShow = true;
            manager.canShowAd = false;
        }

        /**
         * Sends "103:1" only when c() cleared canShowAd beforehand, so each c() yields at most one
         * success.
         */
        @Override
        public final void d() {
            manager.needCloseUnity = false;
            if (!manager.canShowAd) {
                SceneAdManager.notifyUnityAdState(true);
                manager.canShowAd = true;
            }
        }

        /**
         * Loads the next video when d() is false. It then sends "103:0", posted to the handler, if
         * canShowAd was cleared, and again if needCloseUnity is set. For example, c() followed by
         * e() without d() sends "103:0". Both flags end reset.
         */
        @Override
        public final void e() {
            if (!manager.videoAd.d()) {
                manager.videoAd.b();
            }
            if (!manager.canShowAd) {
                manager.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        SceneAdManager.notifyUnityAdState(false);
                    }
                });
                manager.canShowAd = true;
            }
            if (manager.needCloseUnity) {
                SceneAdManager.notifyUnityAdState(false);
                manager.canShowAd = true;
            }
            manager.needCloseUnity = false;
        }

        /**
         * Resets all three flags and always sends "103:0".
         */
        @Override
        public final void f() {
            manager.canShowAd = true;
            manager.needCloseUnity = false;
            manager.skipNextShow = false;
            SceneAdManager.notifyUnityAdState(false);
        }
    }

    public static final class SceneConfigListener implements com.fungame.advertisingsdk.b_2 {
        final SceneAdManager manager;

        public SceneConfigListener(SceneAdManager sceneAdManager) {
            manager = sceneAdManager;
        }

        /**
         * The config's a becomes sceneIntervalSec and c becomes sceneStartLevel, then a scene ad
         * is requested at once.
         */
        @Override
        public final void a(com.fungame.advertisingsdk.a_2 config) {
            manager.sceneIntervalSec = config.a;
            manager.sceneStartLevel = config.c;
            manager.showScene();
        }
    }
}
