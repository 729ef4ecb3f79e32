package com.cs.bd.luckydog.core.c.b;

/**
 * Stand-in for the LuckyDog rewards SDK's user info (not served); its text is JSON.
 */
public final class w {
    public final long credits;

    public w(long credits) {
        this.credits = credits;
    }

    @Override
    public String toString() {
        return "{\"credits\":" + credits + "}";
    }
}
