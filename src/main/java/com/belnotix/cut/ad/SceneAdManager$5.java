package com.belnotix.cut.ad;

import com.belnotix.cut.util.AppUtils;

public final class SceneAdManager$5 implements com.fungame.advertisingsdk.d.a_2.a_3 {
    final SceneAdManager manager;

    public SceneAdManager$5(SceneAdManager sceneAdManager) {
        manager = sceneAdManager;
    }

    @Override
    public final void a() {
        // Acts only while the loading dialog is actually on screen: it marks the next show
        // skipped, dismisses the dialog and calls c() on the scene ad.
        if (manager.loadingDialog != null && manager.loadingDialog.isAdded() && manager.loadingDialog.isVisible()) {
            manager.skipNextShow = true;
            manager.loadingDialog.dismissAllowingStateLoss();
            manager.sceneAd.c();
        }
    }

    @Override
    public final void b() {
        // If d() is true, Unity is told the show failed. Otherwise the ad retries with b() when
        // online, and reports failure when offline.
        if (manager.sceneAd.d()) {
            SceneAdManager.notifyUnityAdState(false);
        } else if (AppUtils.isNetworkAvailable(manager.activity)) {
            manager.sceneAd.b();
        } else {
            SceneAdManager.notifyUnityAdState(false);
        }
    }

    @Override
    public final void c() {
        // canShowAd false marks a pending Unity notification; d(), e() or f() sends it and resets
        // the flag to true.
        manager.skipNextShow = true;
        manager.canShowAd = false;
    }

    @Override
    public final void d() {
        manager.needCloseUnity = false;
        if (!manager.canShowAd) {
            SceneAdManager.notifyUnityAdState(true);
            manager.canShowAd = true;
        }
    }

    @Override
    public final void e() {
        if (!manager.sceneAd.d()) {
            manager.sceneAd.b();
        }
        if (!manager.canShowAd) {
            // Posted to the main handler, so this failure notice reaches Unity after the current
            // callback returns.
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

    @Override
    public final void f() {
        // Resets every flag and always reports failure to Unity.
        manager.canShowAd = true;
        manager.needCloseUnity = false;
        manager.skipNextShow = false;
        SceneAdManager.notifyUnityAdState(false);
    }
}
