/*
 * Connects AdMob interstitial ads to the framework. When the registrar is ready, it registers the
 * config together with a loader. That loader initializes MobileAds with the app id, creates a
 * fresh InterstitialAd for the unit id, and routes the ad's events through a new
 * AdmobInterstitialSession bound to the caller's listener before starting the load. Showing casts
 * the stored ad and calls show. canUse only logs the mediation adapter name and then defers to the
 * base class.
 */
package flow.frame.ad.loader.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import flow.frame.ad.AdConfig;
import flow.frame.ad.loader.AdReadyFlag;
import flow.frame.ad.loader.InterstitialAdapter;
import flow.frame.ad.requester.AdRequester;
import flow.frame.callback.AdCallbacks;
import flow.frame.utils.AdLog;

public final class AdmobInterstitialAdapter extends InterstitialAdapter {

    private static final AdConfig CONFIG = new AdConfig(8, 2);

    public AdmobInterstitialAdapter() {
        super("AdmobInterstitialOutOpt", CONFIG);
    }

    @Override
    public Class[] getRequiredClasses() {
        return new Class[]{
                InterstitialAd.class,
                AdActivity.class
        };
    }

    @Override
    public void onListenerReady(final AdRequester requester, AdCallbacks.Registrar registrar) {
        registrar.register(CONFIG);
        registrar.register(CONFIG, new AdReadyFlag() {

            @Override
            public void load(Context context, AdCallbacks.Listener listener, AdCallbacks.Params params) {
                MobileAds.initialize(requester.getContext(), params.getAppId());
                // A new session for each load, so flags left by an earlier load can never suppress
                // this load's callbacks.
                AdmobInterstitialSession connection = new AdmobInterstitialSession(requester.name);
                // The application context is used, so the ad holds no reference to an activity.
                InterstitialAd ad = new InterstitialAd(requester.getContext().getApplicationContext());
                ad.setAdUnitId(params.getUnitId());
                // The listener is attached and bound before loadAd, so the first SDK callback
                // already finds the caller's listener in place.
                ad.setAdListener(connection.listener);
                connection.bind(ad, listener);
                ad.loadAd(new AdRequest.Builder().build());
                AdLog.info(name, "loadOutAd: 通过 admob.loadAd 获取广告");
            }
        });
    }

    @Override
    public boolean isAdObject(Object ad) {
        return ad instanceof InterstitialAd;
    }

    @Override
    public boolean canUse(AdRequester requester, Object ad) {
        if (ad instanceof InterstitialAd) {
            InterstitialAd interstitial = (InterstitialAd) ad;
            // The mediation name is read inside try/catch, so an SDK exception is only logged and
            // never stops the ad from being used.
            try {
                AdLog.debug(name, "canUse: Mediation Name:", interstitial.getMediationAdapterClassName());
            } catch (Throwable e) {
                e.printStackTrace();
                AdLog.debug(name, "canUse: 获取 Mediation Name 发生异常：", e);
            }
        }
        return super.canUse(requester, ad);
    }

    @Override
    public void show(AdRequester requester, Activity activity, Object ad) {
        // Assumes ad is an InterstitialAd, as isAdObject checks; any other type throws
        // ClassCastException.
        InterstitialAd interstitial = (InterstitialAd) ad;
        interstitial.show();
    }
}
