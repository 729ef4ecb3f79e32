package flow.frame.ad.loader;

import android.app.Activity;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdRequester;

/**
 * An adapter whose ads are rewarded videos, shown by show.
 */
public abstract class RewardAdapter extends AdAdapter {

    public RewardAdapter(String name, AdConfig... dependencies) {
        super(name, dependencies);
    }

    public abstract void show(AdRequester requester, Activity activity, Object ad);
}
