/*
 * Makes the Unity player the whole content view, with a full-size frame on top of it for banners,
 * and carries out the commands Unity sends through UnityEventHandler. onCreate publishes the
 * activity in the static instance and registers it under TAG. It then asks for the server time and
 * starts a guest login. onDestroy undoes the registration and clears instance, so code that reads
 * instance must allow for null. The video and banner commands go through the SceneAdManager
 * singleton, and its videoAd stays null until EnterGameBridge has run init.
 */
package com.belnotix.cut;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnotix.cut.ad.LoadingAdDialog;
import com.belnotix.cut.ad.SceneAdManager;
import com.belnotix.cut.unityevent.UnityBridgeObserver;
import com.belnotix.cut.unityevent.UnityEventHandler;
import com.belnotix.cut.util.AppUtils;
import com.belnotix.cut.util.PrefsCache;
import com.belnotix.cut.util.UiHelper;
import com.unity3d.player.UnityPlayer;

import billing.Billing;

/**
 * Launcher activity: the Unity view with the banner container over it. It observes the Unity
 * bridge and carries out its commands on the main thread.
 */
public class UnityPlayerActivity extends Activity implements UnityBridgeObserver {

    private static final String TAG = "UnityPlayerActivity";

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no activity is alive.
     */
    public static UnityPlayerActivity instance;

    public FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        UnityPlayer unityPlayer = new UnityPlayer(this);
        adContainer = new FrameLayout(this);
        // Both -1 values are MATCH_PARENT, so the container covers the whole Unity view and its
        // banners draw over the game.
        unityPlayer.addView(adContainer, new FrameLayout.LayoutParams(-1, -1));
        setContentView(unityPlayer);
        // onDestroy unregisters with the same TAG, so both calls must use the same key.
        UnityEventHandler.getInstance().registerObserver(TAG, this);
        AppUtils.requestServerTime();
        UiHelper.getInstance().guestLogin();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no later Unity command reaches a
        // finishing activity.
        UnityEventHandler.getInstance().unRegisterObserver(TAG);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void EnterGameBridge() {
        SceneAdManager.getInstance().init();
    }

    @Override
    public void PayBridge(String productId, String info) {
        // Reply code 101 carries the purchase result: "101:1" when Billing.purchase returns true,
        // "101:0" when it returns false.
        UnityEventHandler.sendResponseToUnity(Billing.purchase(productId) ? "101:1" : "101:0");
    }

    /**
     * Shows a loaded video at once; otherwise the loading dialog waits while it loads, and
     * VideoAdListener shows it once loaded. Before EnterGame there is no video: "103:0".
     */
    @Override
    public void WatchVideoBridge() {
        SceneAdManager manager = SceneAdManager.getInstance();
        if (manager.videoAd == null) {
            SceneAdManager.notifyUnityAdState(false);
        } else if (manager.videoAd.d()) {
            manager.videoAd.c();
        } else {
            // The dialog is kept on the manager rather than in a local, so it stays reachable
            // after this method returns.
            manager.loadingDialog = new LoadingAdDialog();
            manager.loadingDialog.show(getFragmentManager(), "loading_ad");
            manager.videoAd.b();
        }
    }

    @Override
    public void PlayAdsBridge(int level, String position) {
        PrefsCache.getInstance().putInt("complete_total_level", level);
        SceneAdManager.getInstance().showBanner(level);
    }

    @Override
    public void SetBannerActiveBridge(boolean active) {
        // GONE rather than INVISIBLE, so the hidden container takes no layout space.
        adContainer.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void QuitGameBridge() {
        finish();
    }
}
