/*
 * Base class for adapters that connect one ad platform to the loading framework. A subclass lists
 * the SDK classes it needs, registers its loaders once the requester's callback registrar is
 * ready, and shows, vets or destroys the ad objects it produced. Most hooks here do nothing or
 * return true, so a subclass overrides only what its platform needs.
 */
package flow.frame.ad.loader;

import flow.frame.ad.AdConfig;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.callback.AdCallbacks;
import flow.frame.utils.AdLog;
import flow.frame.utils.ArrayUtils;

/*
 * 广告适配器，主要任务是通过该类的继承与实现，把广告平台的实现与当前的架构接起来
 * */
public abstract class AdAdapter {
    public final static String TAG = AdAdapter.class.getSimpleName();
    public final String name;
    protected final AdConfig[] dependencies;

    public final AdConfig[] getDependencies() {
        return dependencies;
    }

    public AdAdapter(String name, AdConfig... dependencies) {
        this.name = name;
        this.dependencies = dependencies;
    }

    /**
     * Only logs each class returned by getRequiredClasses. If a listed class is missing at
     * runtime, resolving its class literal throws inside getRequiredClasses, and that error
     * propagates out through the declared Throwable.
     */
    public void checkClasses(AdRequester requester) throws Throwable {
        Class[] array = getRequiredClasses();
        int count = ArrayUtils.sizeOf(array);
        for (int i = 0; i < count; i++) {
            AdLog.debug(name, "tellClass: 类路径存在 ：", array[i]);
        }
    }

    public void onRequestPrepared(AdRequester requester, AdRequestItem item) {

    }

    protected abstract Class[] getRequiredClasses();

    public void onListenerReady(AdRequester requester, AdCallbacks.Registrar registrar) {

    }

    /**
     * The default accepts every ad; overrides run their own checks and then return this result.
     */
    public boolean canUse(AdRequester requester, Object ad) {
        return true;
    }

    public boolean canUseRequest(AdRequestItem item) {
        return true;
    }

    /*
     * 判断传入的广告对象类型是否是 Adapter 对应的类型
     * */
    public abstract boolean isAdObject(Object ad);

    public void onDestroyAd(AdRequester requester, Object ad) {

    }
}
