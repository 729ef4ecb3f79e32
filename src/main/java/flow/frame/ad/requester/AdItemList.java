package flow.frame.ad.requester;

import java.util.ArrayList;
import java.util.List;

/**
 * A requester's items, in the order they were added.
 */
public final class AdItemList {
    public final List<AdRequester.Entry> list = new ArrayList<>();
}
