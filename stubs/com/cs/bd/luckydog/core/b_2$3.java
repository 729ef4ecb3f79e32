package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.c.b.w;

import flow.frame.b.d.Task;

/**
 * Stand-in for the LuckyDog rewards SDK (not served): fetches the user's info.
 */
public final class b_2$3 extends Task<w> {
    private final b_2 luckyDog;

    public b_2$3(b_2 luckyDog) {
        this.luckyDog = luckyDog;
    }

    @Override
    protected w b() {
        return new w(luckyDog.credits);
    }
}
