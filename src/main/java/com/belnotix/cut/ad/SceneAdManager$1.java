package com.belnotix.cut.ad;

/**
 * Clears skipNextShow when run, so the next scene show is no longer suppressed.
 */
public final class SceneAdManager$1 implements Runnable {
    final SceneAdManager manager;

    public SceneAdManager$1(SceneAdManager sceneAdManager) {
        manager = sceneAdManager;
    }

    @Override
    public final void run() {
        manager.skipNextShow = false;
    }
}
