package flow.frame.ad.requester;

import android.content.Context;

/**
 * One ad placement: its name, its context and the items loaded for it.
 */
public abstract class AdRequester {
    public final String name;
    public final AdItemList items = new AdItemList();
    private final Context context;

    protected AdRequester(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The first loaded item, or null while none is.
     */
    public AdRequestItem currentItem() {
        for (Entry entry : items.list) {
            if (entry instanceof AdRequestItem) {
                return (AdRequestItem) entry;
            }
        }
        return null;
    }

    /**
     * An element of the item list.
     */
    public static class Entry {
    }
}
