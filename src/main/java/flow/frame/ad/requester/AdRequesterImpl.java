package flow.frame.ad.requester;

import android.content.Context;

/**
 * The requester the adapters work with.
 */
public class AdRequesterImpl extends AdRequester {

    public AdRequesterImpl(String name, Context context) {
        super(name, context);
    }
}
