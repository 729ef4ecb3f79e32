package com.fungame.advertisingsdk;

/**
 * Stand-in for the scene-ad SDK's ad config (not served): scene interval a, banner interval b
 * (both in seconds) and the level c from which the ad shows.
 */
public final class a_2 {
    public long a = 90;
    public int b = 45;
    public int c = 5;
}
