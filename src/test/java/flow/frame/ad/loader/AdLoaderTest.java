/*
 * Runs the ad library's loaders under Robolectric and checks AdSession. For each Admob adapter,
 * the adapter registers a loader through a Registrar, the test loads an ad with placeholder ids,
 * and the listener's onLoaded puts the ad into the requester. The ad is then taken back out with
 * currentItem() and shown, and the events the listener heard are compared in order. The session
 * test checks which notifications reach each bound listener.
 */
package flow.frame.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import flow.frame.AppContext;
import flow.frame.ad.AdConfig;
import flow.frame.ad.loader.admob.AdmobInterstitialAdapter;
import flow.frame.ad.loader.admob.AdmobRewardAdapter;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequesterImpl;
import flow.frame.callback.AdCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A plain Application: the library needs no GameApplication, whose singletons would outlive these tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderTest {

    /** Logs each event the listener hears; onLoaded also adds the ad to the requester, as the README does. */
    private static AdCallbacks.Listener listener(StringBuilder log, AdRequesterImpl requester) {
        return new AdCallbacks.Listener() {
            public void onLoaded(Object ad) {
                log.append("loaded ");
                // The session test passes a null requester, so there the listener only logs.
                if (requester != null) requester.items.list.add(new AdRequestItem(ad));
            }
            public void onFailed(int errorCode) { log.append("failed" + errorCode + " "); }
            public void onOpened(Object ad) { log.append("opened "); }
            public void onLeftApplication(Object ad) { log.append("left "); }
            public void onClosed(Object ad) { log.append("closed "); }
            public void onRewarded(Object ad) { log.append("rewarded "); }
        };
    }

    /** The README's example, for one adapter; returns what its listener heard. */
    private static String runExample(AdAdapter adapter, Activity activity) {
        Application application = RuntimeEnvironment.getApplication();
        StringBuilder log = new StringBuilder();
        AppContext.getInstance().context = application;
        AdRequesterImpl requester = new AdRequesterImpl("video", application);
        // A one-element array lets the anonymous Registrar hand the Ready back out, because an
        // anonymous class can only capture effectively final locals.
        AdCallbacks.Ready[] loader = new AdCallbacks.Ready[1];
        adapter.onListenerReady(requester, new AdCallbacks.Registrar() {
            // Only the overload that carries a Ready is captured; if an adapter registered only
            // through this one, loader[0] would stay null and the load call would throw.
            public void register(AdConfig config) {}
            public void register(AdConfig config, AdCallbacks.Ready ready) { loader[0] = ready; }
        });
        loader[0].load(application, listener(log, requester), new AdCallbacks.Params() {
            public String getAppId() { return "your-app-id"; }
            public String getUnitId() { return "your-unit-id"; }
        });
        // Lets posted load callbacks run, so the ad is in the requester before currentItem() is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Object ad = requester.currentItem().ad;
        // The two adapter types each declare their own show, so the adapter is cast to pick the
        // right one.
        if (adapter instanceof InterstitialAdapter) ((InterstitialAdapter) adapter).show(requester, activity, ad);
        else ((RewardAdapter) adapter).show(requester, activity, ad);
        // Runs the open, reward and close events that show posts before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return log.toString();
    }

    @Test
    public void exampleLoadsAndShowsEachAdapter() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals("loaded opened closed ", runExample(new AdmobInterstitialAdapter(), activity));
        // The rewarded adapter reports rewarded between opened and closed.
        assertEquals("loaded opened rewarded closed ", runExample(new AdmobRewardAdapter(), activity));
    }

    @Test
    public void sessionPassesOneLoadResultAndOneCloseEachBind() {
        AdSession session = new AdSession("session");
        StringBuilder first = new StringBuilder(), second = new StringBuilder();
        session.bind("ad", listener(first, null));
        // With the first bind, the load result passes and the later failure is dropped. The first
        // close passes and the second is dropped, which gives "loaded closed ".
        session.notifyLoaded();
        session.notifyFailed(3);
        session.notifyClosed();
        session.notifyClosed();
        // A new bind reopens both gates: now the failure passes and the later load is dropped,
        // giving "failed3 closed ". Nothing from this bind reaches the first listener.
        session.bind("ad", listener(second, null));
        session.notifyFailed(3);
        session.notifyLoaded();
        session.notifyClosed();
        assertEquals("loaded closed ", first.toString());
        assertEquals("failed3 closed ", second.toString());
    }
}
