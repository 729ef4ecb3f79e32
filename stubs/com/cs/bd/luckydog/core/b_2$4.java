package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.helper.b.b_2;

import flow.frame.b.d.Task;

/**
 * Stand-in for the LuckyDog rewards SDK (not served): one lottery draw of the given type. A known
 * type wins 1 to 10 times its type in credits, added to the user's; an unknown one fails.
 */
public final class b_2$4 extends Task<b_2> {
    private final com.cs.bd.luckydog.core.b_2 luckyDog;
    private final int lotteryType;

    public b_2$4(com.cs.bd.luckydog.core.b_2 luckyDog, int lotteryType) {
        this.luckyDog = luckyDog;
        this.lotteryType = lotteryType;
    }

    @Override
    protected b_2 b() {
        if (lotteryType < 1 || lotteryType > com.cs.bd.luckydog.core.b_2.TYPES) {
            return new b_2(null, "no lottery of type " + lotteryType);
        }
        synchronized (luckyDog) {
            int prize = 1 + luckyDog.random.nextInt(10 * lotteryType);
            luckyDog.credits += prize;
            return new b_2(new b_2.Resp(lotteryType, prize, luckyDog.credits), null);
        }
    }
}
