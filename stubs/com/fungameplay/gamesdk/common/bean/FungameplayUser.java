package com.fungameplay.gamesdk.common.bean;

/**
 * Stand-in for the game sign-in SDK's user (not served).
 */
public final class FungameplayUser {
    private final String openId;

    public FungameplayUser(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
