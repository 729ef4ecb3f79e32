package flow.frame.utils;

import android.app.Application;
import android.content.Context;

public final class AppUtils {

    /**
     * The application a context belongs to.
     */
    public static Application toApplication(Context context) {
        return (Application) context.getApplicationContext();
    }
}
