package com.cs.bd.luckydog.core;

import flow.frame.e.a.a_2;

/**
 * Stand-in for the LuckyDog rewards SDK (not served): the currency result's hand-over, as b_2$2.
 */
public final class b_2$5 extends b_2$2 {
    public b_2$5(b_2 luckyDog, a_2 callback) {
        super(luckyDog, callback);
    }
}
