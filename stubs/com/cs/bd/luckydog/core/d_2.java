package com.cs.bd.luckydog.core;

/**
 * Stand-in for the LuckyDog rewards SDK's config (not served).
 */
public final class d_2 {
    public String mCid;
    public int mChannel;
    public String mDataChannel;
    public int m105StatisticsProductId;
    public String mBuyChannel;
    public long mInstallTimestamp;
    public int mUserFrom;
    public boolean mLogEnable;
    public boolean mTestServer;
    public String mAppKey;
    public String mAppSecret;

    public d_2 a(int channel) {
        mChannel = channel;
        return this;
    }

    public d_2 b(String appKey) {
        mAppKey = appKey;
        return this;
    }

    public d_2 c(String appSecret) {
        mAppSecret = appSecret;
        return this;
    }
}
