package com.cs.bd.luckydog.core;

import flow.frame.b.d.c_2;
import flow.frame.e.a.a_2;

/**
 * Stand-in for the LuckyDog rewards SDK (not served): hands a task's result, or null on an error,
 * to the result callback.
 */
public class b_2$2 implements c_2 {
    private final a_2 callback;

    public b_2$2(b_2 luckyDog, a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void a(Object result) {
        callback.a(result);
    }

    @Override
    public void a(Throwable throwable) {
        callback.a(null);
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
