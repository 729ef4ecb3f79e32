/*
 * Connects AdMob rewarded video to the framework. Each load fetches the RewardedVideoAd from
 * MobileAds.getRewardedVideoAdInstance instead of constructing one, and routes its events through
 * the singleton AdmobRewardLinker. Every load rebinds that linker to its own listener, which
 * replaces the previous listener and resets its flags. Beyond the base hooks, the adapter marks
 * MopubAdItem entries when the mediation adapter name starts with "mopub", reports readiness
 * through the SDK's isLoaded, and destroys the ad using the requester's context.
 */
package flow.frame.ad.loader.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import flow.frame.ad.AdConfig;
import flow.frame.ad.loader.AdReadyFlag;
import flow.frame.ad.loader.RewardAdapter;
import flow.frame.ad.requester.AdItemList;
import flow.frame.ad.requester.AdRequestItem;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.AdRequesterImpl;
import flow.frame.ad.requester.MopubAdItem;
import flow.frame.callback.AdCallbacks;
import flow.frame.utils.AdLog;
import flow.frame.utils.ArrayUtils;

public final class AdmobRewardAdapter extends RewardAdapter {

    private static final AdConfig CONFIG = new AdConfig(8, 4);

    public AdmobRewardAdapter() {
        super("AdmobRewardOutOpt", CONFIG);
    }

    @Override
    public boolean isAdObject(Object ad) {
        return ad instanceof RewardedVideoAd;
    }

    @Override
    public boolean canUse(AdRequester requester, Object ad) {
        if (ad instanceof RewardedVideoAd) {
            RewardedVideoAd rva = (RewardedVideoAd) ad;
            try {
                String mediation = rva.getMediationAdapterClassName();
                AdLog.debug(name, "canUse: Mediation Name:", mediation);
                // A match flags every MopubAdItem in the requester's list, not only the current
                // one. For example, items [MopubAdItem, other, MopubAdItem] get both MopubAdItems
                // set to true.
                if (mediation != null && mediation.startsWith("mopub")) {
                    AdItemList items = requester.items;
                    for (int i = 0; i < items.list.size(); i++) {
                        AdRequester.Entry itemWrapper = ArrayUtils.getAt(items.list, i);
                        if (itemWrapper instanceof MopubAdItem) {
                            ((MopubAdItem) itemWrapper).mopub = true;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AdLog.debug(name, "canUse: 获取 Mediation Name 发生异常：", e);
            }
        }
        return super.canUse(requester, ad);
    }

    @Override
    public void onDestroyAd(AdRequester requester, Object ad) {
        super.onDestroyAd(requester, ad);
        // Destroys the ad only for a RewardedVideoAd, using the requester's context rather than
        // one passed in.
        if (ad instanceof RewardedVideoAd) {
            ((RewardedVideoAd) ad).destroy(requester.getContext());
        }
    }

    @Override
    public boolean canUseRequest(AdRequestItem item) {
        // Casts item.ad without a type check, so the item must hold a RewardedVideoAd. Returns
        // true only once the SDK reports a loaded ad.
        return ((RewardedVideoAd) item.ad).isLoaded();
    }

    @Override
    public Class[] getRequiredClasses() {
        return new Class[]{
                MobileAds.class,
                RewardedVideoAd.class
        };
    }

    @Override
    public void onListenerReady(final AdRequester requester, AdCallbacks.Registrar registrar) {
        // The shared listener is set as soon as the registrar is ready, so events from this
        // instance reach the linker even before any load rebinds it.
        MobileAds.getRewardedVideoAdInstance(requester.getContext()).setRewardedVideoAdListener(AdmobRewardLinker.INSTANCE);
        // The cast limits this adapter to AdRequesterImpl; impl is used only for its name in log
        // lines.
        final AdRequesterImpl impl = (AdRequesterImpl) requester;
        registrar.register(CONFIG);
        registrar.register(CONFIG, new AdReadyFlag() {

            @Override
            public void load(Context context, AdCallbacks.Listener listener, AdCallbacks.Params params) {
                RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(context);
                MobileAds.initialize(requester.getContext().getApplicationContext(), params.getAppId());
                AdmobRewardLinker connection = AdmobRewardLinker.INSTANCE;
                ad.setRewardedVideoAdListener(connection);
                // Rebinding the singleton discards the previous listener and resets dispatched and
                // closed, so only the latest load receives events.
                connection.bind(ad, listener);
                ad.loadAd(params.getUnitId(), new AdRequest.Builder().build());
                // When an ad is already loaded, success is reported at once and ready is set. The
                // dispatched flag then drops any later loaded or failed callback for this binding.
                // On the other path ready stays unchanged.
                if (ad.isLoaded()) {// 手动检测当前广告是否准备完成
                    AdLog.info(impl.name, "loadOutAd: 当前 Admob 平台已经存在缓存好的广告，直接判定加载成功");
                    connection.notifyLoaded();
                    ready = true;
                } else {
                    AdLog.info(impl.name, "loadOutAd: 通过 admob.loadAd 获取广告");
                }
            }
        });
    }

    /**
     * Ignores the ad argument and shows the ad held by the requester's current item, cast to
     * RewardedVideoAd.
     */
    @Override
    public void show(AdRequester requester, Activity activity, Object ad) {
        ((RewardedVideoAd) requester.currentItem().ad).show();
    }
}
