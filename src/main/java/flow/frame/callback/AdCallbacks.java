package flow.frame.callback;

import android.content.Context;

import flow.frame.ad.AdConfig;

/**
 * The callbacks between the library and its adapters.
 */
public interface AdCallbacks {

    /**
     * Handed to an adapter in onListenerReady; takes the ad kinds it serves and their loaders.
     */
    interface Registrar {
        void register(AdConfig config);

        void register(AdConfig config, Ready ready);
    }

    /**
     * Hears what becomes of one loaded ad.
     */
    interface Listener {
        void onLoaded(Object ad);

        void onFailed(int errorCode);

        void onOpened(Object ad);

        void onLeftApplication(Object ad);

        void onClosed(Object ad);

        void onRewarded(Object ad);
    }

    /**
     * The platform ids one load uses.
     */
    interface Params {
        String getAppId();

        String getUnitId();
    }

    /**
     * A loader.
     */
    interface Ready {
        boolean isReady();

        void load(Context context, Listener listener, Params params);
    }
}
