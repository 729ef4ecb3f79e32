package com.belnotix.cut.ad;

/**
 * Banner config callback. It applies the refresh interval and required level, then clears
 * bannerShowing so showBanner restarts the refresh with the new interval.
 */
public final class SceneAdManager$2 implements com.fungame.advertisingsdk.b_2 {
    final SceneAdManager manager;

    public SceneAdManager$2(SceneAdManager sceneAdManager) {
        manager = sceneAdManager;
    }

    @Override
    public final void a(com.fungame.advertisingsdk.a_2 config) {
        manager.bannerIntervalSec = config.b;
        manager.requiredLevel = config.c;

        new StringBuilder("Banner的刷新间隔是：").append(manager.bannerIntervalSec).append("需要过").append(manager.requiredLevel).append("关再展示");
        manager.bannerShowing = false;
        // Uses the stored completed-level count, or 0 if none is stored.
        manager.showBanner(manager.prefs.getInt("complete_total_level", 0));
    }
}
