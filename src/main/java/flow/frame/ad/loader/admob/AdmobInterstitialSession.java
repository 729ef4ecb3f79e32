/*
 * Translates AdMob AdListener events for one interstitial into AdSession notifications. The
 * listener is an inner class, so each callback reaches this session's flags and name.
 */
package flow.frame.ad.loader.admob;

import com.google.android.gms.ads.AdListener;

import flow.frame.utils.AdLog;
import flow.frame.ad.loader.AdSession;

public final class AdmobInterstitialSession extends AdSession {

    public AdmobInterstitialSession(String name) {
        super(name);
    }

    final AdmobListener listener = new AdmobListener();

    final class AdmobListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AdLog.debug(name, "onAdFailedToLoad: " + errorCode);
            // Failed and loaded share the dispatched guard, so only the first of the two reaches
            // the listener.
            notifyFailed(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AdLog.debug(name, "onAdLoaded: ");
            notifyLoaded();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdLog.debug(name, "onAdClosed: ");
            notifyClosed();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            AdLog.debug(name, "onAdLeftApplication: ");
            notifyLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            AdLog.debug(name, "onAdOpened: ");
            notifyOpened();
        }

        /**
         * A click is reported as leaving the application, so the listener sees onLeftApplication
         * for a click as well as for a real exit.
         */
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            AdLog.debug(name, "onAdClicked: ");
            notifyLeftApplication();
        }

        /**
         * Impressions are not forwarded to the listener.
         */
        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    }
}
