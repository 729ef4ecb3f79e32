package flow.frame;

import android.content.Context;

/**
 * The library's context, set by its caller before any ad is loaded.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public Context context;

    public static AppContext getInstance() {
        return INSTANCE;
    }
}
