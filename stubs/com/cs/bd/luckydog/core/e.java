package com.cs.bd.luckydog.core;

/**
 * Stand-in for the LuckyDog rewards SDK's slot (not served).
 */
public final class e {
    public final int slotType;
    private final boolean ready;

    e(int slotType, boolean ready) {
        this.slotType = slotType;
        this.ready = ready;
    }

    public boolean a() {
        return ready;
    }
}
