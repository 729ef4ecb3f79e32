package com.belnotix.cut.util;

import c.g_2;

import com.fungameplay.gamesdk.GameSdkApi;
import com.fungameplay.gamesdk.common.bean.FungameplayUser;

public final class UiHelper$2 implements c.b_2.a_2 {
    final UiHelper uiHelper;

    public UiHelper$2(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    @Override
    public final void call(Object o) {
        // Login runs synchronously on whichever thread invokes call. The open id is stored on the
        // helper, then passed to a(Object), and then a() is called.
        g_2 subscriber = (g_2) o;
        // 调用用户SDK一键静默登录
        FungameplayUser user = GameSdkApi.guestLogin();
        uiHelper.openId = user.getOpenId();
        subscriber.a(uiHelper.openId);
        subscriber.a();
    }
}
