package flow.frame.ad.loader;

import android.app.Activity;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdRequester;

/**
 * An adapter whose ads are interstitials, shown by show.
 */
public abstract class InterstitialAdapter extends AdAdapter {

    public InterstitialAdapter(String name, AdConfig... dependencies) {
        super(name, dependencies);
    }

    public abstract void show(AdRequester requester, Activity activity, Object ad);
}
