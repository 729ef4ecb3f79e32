package flow.frame.ad.requester;

/**
 * An item whose ad may be served through MoPub mediation; mopub marks that it was.
 */
public class MopubAdItem extends AdRequestItem {
    public boolean mopub;

    public MopubAdItem(Object ad) {
        super(ad);
    }
}
