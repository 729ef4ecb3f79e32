/*
 * Drives the UnityEventHandler bridge under Robolectric the way the game would: it checks answers
 * about app state, a 103 upload record, rewarded video behind a LoadingAdDialog, banner ads,
 * payment, the day label, Java-to-Unity calls and observer registration. Each test calls bridge
 * methods and then advances the main looper with idle() or idleFor(), so that posted work and
 * timers run. It then checks the activity's views, SceneAdManager's fields and prefs, or counts
 * how often a reply text appears in printed(). Every test uses the handler that getInstance()
 * returns.
 */
package com.belnotix.cut.unityevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.belnotix.cut.AppTest;
import com.belnotix.cut.UnityPlayerActivity;
import com.belnotix.cut.ad.LoadingAdDialog;
import com.belnotix.cut.ad.SceneAdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import billing.Billing;

public class UnityBridgeTest extends AppTest {
    private final UnityEventHandler bridge = UnityEventHandler.getInstance();

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due in that span. The tests use it to reach dialog timeouts, video loads and banner
     * refreshes without waiting in real time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int count(String text) {
        // The text is quoted so that "|" and "(" match literally, and the limit of -1 keeps
        // trailing empty pieces, so n matches give n+1 pieces. For example, "a||event||b||event||"
        // split on "||event||" gives "a", "b" and "", so the count is 2; without -1 the trailing
        // "" would be dropped and the count would be 1.
        return printed().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /**
     * Sets up the activity with window focus and then enters the game, idling so that work posted
     * by EnterGameBridge has run before the caller checks anything.
     */
    private UnityPlayerActivity enterGame() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup()
                .windowFocusChanged(true).get();
        bridge.EnterGameBridge();
        idle();
        return activity;
    }

    @Test
    public void queriesAnswerFromTheAppsState() throws Exception {
        idle();
        assertFalse(bridge.IsFirstInstallBridge());
        assertEquals(1, bridge.GetVersionCodeBridge());
        assertEquals("1.0", bridge.GetVersionNameBridge());
        assertEquals(15998, new JSONObject(bridge.GetFacadeDataBridge()).getInt("cfg_id"));
        assertEquals(25, new JSONObject(bridge.GetLevelAbDataBridge()).getInt("target_food"));
        JSONObject device = new JSONObject(bridge.GetDevicesInfoBridge());
        assertEquals(1, device.getInt("app_version_number"));
        assertEquals("200", device.getString("channel"));
        assertEquals(0, device.getInt("user_type"));
        // No video is reported before the game is entered; one is reported only after entering and
        // one more second of looper time.
        assertFalse(bridge.IsVideoHasLoadBridge());
        enterGame();
        idleFor(1);
        assertTrue(bridge.IsVideoHasLoadBridge());
    }

    @Test
    public void upload103SendsOneRecordWithTheValuesInTheirPlaces() throws Exception {
        bridge.Upload103Bridge("event", "source", "level", "behaviour", "result");
        awaitPrinted("||103||source||event||1||level||behaviour||||||||result||");
        // The pause gives a duplicate record time to appear, so that the count checks for exactly
        // one record rather than at least one.
        Thread.sleep(100);
        assertEquals(1, count("||event||"));
    }

    @Test
    public void watchVideoShowsALoadedVideoOrWaitsForItBehindTheDialog() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        bridge.WatchVideoBridge();
        // Outside the game no video can load, so the call fails at once with one 103:0.
        idle();
        assertEquals(1, count("Response(103:0)"));
        bridge.EnterGameBridge();
        idle();
        bridge.WatchVideoBridge();
        idle();
        // Inside the game the video is not loaded yet, so the call shows the loading dialog
        // instead of replying.
        LoadingAdDialog dialog = SceneAdManager.getInstance().loadingDialog;
        assertTrue(dialog.isVisible());
        idleFor(1);
        // One second later the video has loaded, the dialog is gone and a single 103:1 has been
        // sent.
        assertFalse(dialog.isAdded());
        assertEquals(1, count("Response(103:1)"));
        idleFor(1);
        // With a video already loaded, a second request replies 103:1 straight away and shows no
        // dialog.
        bridge.WatchVideoBridge();
        idle();
        assertEquals(2, count("Response(103:1)"));
        assertEquals(1, count("Response(103:0)"));
        // Ten more seconds add no 103:0, which shows that the dismissed dialog's timeout does not
        // fire later.
        idleFor(10);
        assertEquals(1, count("Response(103:0)"));
    }

    @Test
    public void loadingDialogTimeoutAndBackKeyEachSendOneFailure() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        LoadingAdDialog timeout = new LoadingAdDialog();
        timeout.show(activity.getFragmentManager(), "timeout");
        // A dialog with nothing to wait for closes itself within ten seconds and reports one
        // failure.
        idleFor(10);
        assertFalse(timeout.isAdded());
        assertEquals(1, count("Response(103:0)"));
        LoadingAdDialog back = new LoadingAdDialog();
        back.show(activity.getFragmentManager(), "back");
        idle();
        // The back key is consumed (dispatchKeyEvent returns true) and closes the dialog. The idle
        // that follows shows the timeout then adds no second failure, so the total is 2, not 3.
        assertTrue(back.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idleFor(10);
        assertFalse(back.isAdded());
        assertEquals(2, count("Response(103:0)"));
    }

    @Test
    public void loadingDialogClosesOnLoadOrTimeoutAfterTheGameWentToTheBackground() {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        bridge.EnterGameBridge();
        idle();
        bridge.WatchVideoBridge();
        LoadingAdDialog timeout = new LoadingAdDialog();
        timeout.show(game.get().getFragmentManager(), "timeout");
        idle();
        LoadingAdDialog loading = SceneAdManager.getInstance().loadingDialog;
        // From here the activity's state is saved, so both dialogs must close while the game is in
        // the background. Only the timeout dialog counts a failure, for a total of one 103:0.
        game.pause().stop().saveInstanceState(new Bundle());
        idleFor(10);
        assertFalse(loading.isAdded());
        assertFalse(timeout.isAdded());
        assertEquals(1, count("Response(103:0)"));
    }

    @Test
    public void bannerShowsFromTheConfigLevelAndRefreshes() {
        UnityPlayerActivity activity = enterGame();
        assertEquals(0, activity.adContainer.getChildCount());
        assertTrue(SceneAdManager.getInstance().sceneShowing);
        // Level 4 shows no banner, but level 5 does; the level reached is also stored as
        // complete_total_level.
        bridge.PlayAdsBridge(4, "level_end");
        idle();
        assertEquals(0, activity.adContainer.getChildCount());
        bridge.PlayAdsBridge(5, "level_end");
        idle();
        assertEquals(5, prefs.getInt("complete_total_level", 0));
        assertEquals(1, activity.adContainer.getChildCount());
        View banner = activity.adContainer.getChildAt(0);
        // After 45 seconds the container still holds one child, but it is a different view: a
        // refresh replaces the banner instead of adding a second one.
        idleFor(45);
        assertEquals(1, activity.adContainer.getChildCount());
        assertNotSame(banner, activity.adContainer.getChildAt(0));
        bridge.SetBannerActiveBridge(false);
        idle();
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        bridge.SetBannerActiveBridge(true);
        idle();
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
    }

    @Test
    public void removedAdsShowNeitherBannerNorScene() {
        prefs.setFlag("remove_ad");
        UnityPlayerActivity activity = enterGame();
        // Level 9 is above the level that showed a banner, yet with remove_ad set neither a banner
        // nor a scene ad appears.
        bridge.PlayAdsBridge(9, "level_end");
        idle();
        assertEquals(0, activity.adContainer.getChildCount());
        assertFalse(SceneAdManager.getInstance().sceneShowing);
    }

    @Test
    public void payRepliesUnpaidUnlessBillingSaysPaid() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        bridge.PayBridge("remove_ads", "");
        idle();
        assertEquals(1, count("Response(101:0)"));
        // The billing flag is reset in finally, so later tests see unpaid purchases even if this
        // call throws.
        Billing.setPaidForTest(true);
        try {
            bridge.PayBridge("remove_ads", "");
            idle();
        } finally {
            Billing.setPaidForTest(false);
        }
        assertEquals(1, count("Response(101:1)"));
    }

    @Test
    public void dayLabelCountsDaysFromFirstStartUpToEightPlus() {
        // 86,400,000 ms. A server time 7 days after the first start labels "day 7", and 8 days or
        // more gives "day 8+".
        long day = 24L * 60 * 60 * 1000;
        prefs.putLong("key_time_for_server", prefs.getLong("KEY_FIRST_START_APP", 0) + 7 * day);
        assertEquals("day 7", SceneAdManager.getInstance().getDayLabel());
        prefs.putLong("key_time_for_server", prefs.getLong("KEY_FIRST_START_APP", 0) + 8 * day);
        assertEquals("day 8+", SceneAdManager.getInstance().getDayLabel());
    }

    @Test
    public void javaCallsUnity() {
        UnityEventHandler.setUseLocalTime();
        UnityEventHandler.setOfficialServer();
        UnityEventHandler.openUnityLog(true);
        UnityEventHandler.showPrivateDialog(false);
        UnityEventHandler.QuitTheGame();
        // Each call prints one line with its argument as a number: false becomes 0, true becomes
        // 1, and calls without an argument show 0. The whole printed() must match, so nothing else
        // may be printed.
        assertEquals("Unity <- PlatformToUnity.SetUseNetWorkTime(0)\nUnity <- PlatformToUnity.UseOfficialServer(0)\n"
                + "Unity <- PlatformToUnity.UnityLog(1)\nUnity <- PlatformToUnity.ShowPrivateDialog(0)\n"
                + "Unity <- PlatformToUnity.QuitTheGame(0)\n", printed());
    }

    @Test
    public void commandsReachOnlyRegisteredObservers() {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The observer registered under an empty name is found under "UnityPlayerActivity" and not
        // under "other".
        bridge.registerObserver("", activity);
        assertFalse(bridge.unRegisterObserver("other"));
        assertTrue(bridge.unRegisterObserver("UnityPlayerActivity"));
        bridge.QuitGameBridge();
        idle();
        assertFalse(activity.isFinishing());
        bridge.registerObserver("game", activity);
        // Both unregistering and clearing leave no observer, so QuitGameBridge does not finish the
        // activity.
        bridge.clearAllObserver();
        bridge.QuitGameBridge();
        idle();
        assertFalse(activity.isFinishing());
    }
}
