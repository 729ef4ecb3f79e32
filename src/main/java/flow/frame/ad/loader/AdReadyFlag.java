/*
 * Supplies a ready flag that loader subclasses set and callers can only read.
 */
package flow.frame.ad.loader;

import flow.frame.callback.AdCallbacks;

public abstract class AdReadyFlag implements AdCallbacks.Ready {
    protected boolean ready;

    @Override
    public final boolean isReady() {
        return ready;
    }
}
