package com.belnotix.cut.util;

/**
 * Every callback is a no-op, so anything delivered here is discarded.
 */
public final class UiHelper$1 implements c.c_2 {
    final UiHelper uiHelper;

    public UiHelper$1(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Object object) {
    }

    @Override
    public final void a(Throwable throwable) {
    }
}
