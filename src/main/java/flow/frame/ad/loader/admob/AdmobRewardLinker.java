/*
 * Singleton session that is also the AdMob rewarded-video listener. It turns each SDK callback
 * into the matching AdSession notification for whichever listener was bound last. Started and
 * completed are only logged. Reward, opened and left-application are forwarded every time, while
 * the load result and close are forwarded once per binding.
 */
package flow.frame.ad.loader.admob;

import com.facebook.ads.AudienceNetworkActivity;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import flow.frame.AppContext;
import flow.frame.ad.loader.AdSession;
import flow.frame.utils.AdLog;
import flow.frame.utils.AppUtils;

public final class AdmobRewardLinker extends AdSession implements RewardedVideoAdListener {
    /**
     * Created when the class is first used, so the constructor reads AppContext at that moment.
     */
    public final static AdmobRewardLinker INSTANCE = new AdmobRewardLinker();

    private AdmobRewardLinker() {
        super("AdmobRewardLinker");
        AdLog.debug(name, "AdmobRewardLinker: 创建实例");
        // Also fires close when an AudienceNetworkActivity finishes. Any throwable from this setup
        // is swallowed, so the singleton is still created, just without that fallback.
        try {
            watchActivityClose("AdmobRewardLinker", AppUtils.toApplication(AppContext.getInstance().context), AudienceNetworkActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AdLog.debug("AdmobRewardLinker", "onRewardedVideoAdFailedToLoad: ", errorCode);
        notifyFailed(errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AdLog.debug("AdmobRewardLinker", "onRewardedVideoAdLoaded: ");
        notifyLoaded();

    }

    @Override
    public void onRewardedVideoAdOpened() {
        AdLog.info(name, "onRewardedVideoAdOpened: ");
        notifyOpened();
    }

    @Override
    public void onRewardedVideoStarted() {
        AdLog.info(name, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AdLog.info(name, "onRewardedVideoAdClosed: ");
        notifyClosed();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        AdLog.info(name, "onRewarded: ", rewardItem);
        notifyRewarded();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AdLog.info(name, "onRewardedVideoAdLeftApplication: ");
        notifyLeftApplication();
    }

    @Override
    public void onRewardedVideoCompleted() {
        AdLog.info(name, "onRewardedVideoCompleted: ");
    }
}
