package com.cs.bd.ad.params;

/**
 * Stand-in for the commerce ad SDK's client params (not served).
 */
public final class ClientParams {
    public final String buyChannel;
    public final long firstLaunchTime;
    public final boolean upgrade;
    public String useFrom;

    public ClientParams(String buyChannel, long firstLaunchTime, boolean upgrade) {
        this.buyChannel = buyChannel;
        this.firstLaunchTime = firstLaunchTime;
        this.upgrade = upgrade;
    }

    public void setUseFrom(String useFrom) {
        this.useFrom = useFrom;
    }
}
