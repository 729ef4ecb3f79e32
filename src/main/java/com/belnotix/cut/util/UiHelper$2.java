package com.belnotix.cut.util;

import rx.Subscriber;

import com.fungameplay.gamesdk.GameSdkApi;
import com.fungameplay.gamesdk.common.bean.FungameplayUser;

public final class UiHelper$2 implements rx.Observable.OnSubscribe {
    final UiHelper uiHelper;

    public UiHelper$2(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    @Override
    public final void call(Object o) {
        // Login runs synchronously on whichever thread invokes call. The open id is stored on the
        // helper, then passed to onNext, and then onCompleted is called.
        Subscriber subscriber = (Subscriber) o;
        // 调用用户SDK一键静默登录
        FungameplayUser user = GameSdkApi.guestLogin();
        uiHelper.openId = user.getOpenId();
        subscriber.onNext(uiHelper.openId);
        subscriber.onCompleted();
    }
}
