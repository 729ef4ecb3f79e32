package com.fungame.advertisingsdk.config;

/**
 * Stand-in for the scene-ad SDK's settings (not served): there is no time server here, so the
 * device clock is used.
 */
public final class SdkConfig {
    public static boolean useLocalTime() {
        return true;
    }
}
