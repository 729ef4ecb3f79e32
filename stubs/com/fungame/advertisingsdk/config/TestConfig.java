package com.fungame.advertisingsdk.config;

/**
 * Stand-in for the scene-ad SDK's test switch (not served): always the main package.
 */
public final class TestConfig {
    public static boolean isTestMode() {
        return false;
    }
}
