package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward (not served); the adapters only log it.
 */
public interface RewardItem {
}
