package flow.frame.ad;

/**
 * Names an ad kind by its platform and type, e.g. (8, 2) an AdMob interstitial.
 */
public final class AdConfig {
    public final int platform;
    public final int type;

    public AdConfig(int platform, int type) {
        this.platform = platform;
        this.type = type;
    }
}
