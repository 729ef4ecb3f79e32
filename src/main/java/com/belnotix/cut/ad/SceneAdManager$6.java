package com.belnotix.cut.ad;

/**
 * Scene config callback: it takes the interval from field a and the start level from field c, then
 * tries showScene immediately.
 */
public final class SceneAdManager$6 implements com.fungame.advertisingsdk.b_2 {
    final SceneAdManager manager;

    public SceneAdManager$6(SceneAdManager sceneAdManager) {
        manager = sceneAdManager;
    }

    @Override
    public final void a(com.fungame.advertisingsdk.a_2 config) {
        manager.sceneIntervalSec = config.a;

        new StringBuilder("Scene广告的广告间隔是:").append(manager.sceneIntervalSec);

        manager.sceneStartLevel = config.c;
        new StringBuilder("Scene广告的开启的时间是:").append(manager.sceneStartLevel);
        manager.showScene();
    }
}
