package com.belnotix.cut.util;

/**
 * Every callback is a no-op, so anything delivered here is discarded.
 */
public final class UiHelper$1 implements rx.Observer {
    final UiHelper uiHelper;

    public UiHelper$1(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(Object object) {
    }

    @Override
    public final void onError(Throwable throwable) {
    }
}
