package flow.frame.ad.requester;

/**
 * An item that holds a loaded ad.
 */
public class AdRequestItem extends AdRequester.Entry {
    public final Object ad;

    public AdRequestItem(Object ad) {
        this.ad = ad;
    }
}
