package com.cs.bd.luckydog.core.c.b;

/**
 * Stand-in for the LuckyDog rewards SDK's currency (not served): dollars per credit.
 */
public final class g {
    public final double dollar_currency_rate;

    public g(double rate) {
        dollar_currency_rate = rate;
    }
}
