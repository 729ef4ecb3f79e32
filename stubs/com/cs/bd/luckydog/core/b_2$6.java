package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.c.b.g;

import flow.frame.b.d.Task;

/**
 * Stand-in for the LuckyDog rewards SDK (not served): fetches the currency rate.
 */
public final class b_2$6 extends Task<g> {
    public b_2$6(b_2 luckyDog) {
    }

    @Override
    protected g b() {
        return new g(b_2.DOLLARS_PER_CREDIT);
    }
}
