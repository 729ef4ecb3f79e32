/*
 * Forwards one ad's platform events to a single bound listener and passes the bound ad object as
 * the payload. The load outcome is reported once per binding: whichever of loaded or failed
 * arrives first is delivered and the other is dropped. Close is also delivered at most once, while
 * opened, left-application and rewarded pass through every time. bind clears the earlier state so
 * the same session can be reused for another load.
 */
package flow.frame.ad.loader;

import android.app.Activity;
import android.app.Application;

import flow.frame.callback.AdCallbacks;
import flow.frame.utils.ActivityCallbacks;
import flow.frame.utils.AdLog;

/*
 * 广告连接，主要提供添加 Listener 的方法，并且统一给广告设置各种回调接口
 * */
public class AdSession {

    public final String name;
    public volatile Object payload;
    private volatile AdCallbacks.Listener callback;
    /**
     * dispatched guards the single load result and closed guards the single close. Both are
     * volatile so a write on one thread is seen on others.
     */
    private volatile boolean dispatched, closed;// 是否已经分发过了状态

    public AdSession(String name) {
        this.name = name;
    }

    public final void reset() {
        payload = null;
        callback = null;
        dispatched = false;
        closed = false;
    }

    /**
     * Returns this so calls can be chained. With a null callback, every notify method does
     * nothing.
     */
    public final AdSession bind(Object payload, AdCallbacks.Listener callback) {
        reset();
        this.payload = payload;
        this.callback = callback;
        this.dispatched = false;
        this.closed = false;
        return this;
    }

    public final void notifyLoaded() {
        if (!dispatched) {
            dispatched = true;
            // The volatile field is read once into a local, so a concurrent reset between the null
            // check and the call cannot cause a NullPointerException.
            AdCallbacks.Listener listener = callback;
            if (listener != null) {
                listener.onLoaded(payload);
            }
        }
    }

    public final void notifyFailed(int errorCode) {
        if (!dispatched) {
            dispatched = true;
            AdCallbacks.Listener listener = callback;
            if (listener != null) {
                listener.onFailed(errorCode);
            }
        }
    }

    public final void notifyOpened() {
        AdCallbacks.Listener listener = callback;
        if (listener != null) {
            listener.onOpened(payload);
        }
    }

    public final void notifyLeftApplication() {
        AdCallbacks.Listener listener = callback;
        if (listener != null) {
            listener.onLeftApplication(payload);
        }
    }

    public final void notifyClosed() {
        if (!closed) {
            closed = true;
            AdCallbacks.Listener listener = callback;
            if (listener != null) {
                listener.onClosed(payload);
            }
        }
    }

    public final void notifyRewarded() {
        AdCallbacks.Listener listener = callback;
        if (listener != null) {
            listener.onRewarded(payload);
        }
    }

    /**
     * Fallback close signal that does not depend on the SDK. It triggers only for an activity
     * whose class is exactly activityClass, not a subclass. A pause while finishing, followed by
     * the destroy, reaches notifyClosed twice, but the closed flag keeps this to one onClosed.
     */
    protected final void watchActivityClose(final String tag, Application application, final Class activityClass) {
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (activity.isFinishing() && activity.getClass() == activityClass) {
                    AdLog.debug(tag, "onActivityPaused: 监听到 ", activityClass, " 的界面关闭，主动触发 close 方法");
                    notifyClosed();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (activity.getClass() == activityClass) {
                    AdLog.debug(tag, "onActivityDestroyed: 监听到 ", activityClass, " 的界面关闭，主动触发 close 方法");
                    notifyClosed();
                }
            }
        });
    }

}
