package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.buychannel.core.bean.BuyChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the attribution SDK (not served). init asks for protocol 19 once; attribution
 * settles on the main looper, with no install referrer here: an old user keeps the old channel,
 * anyone else is organic. Each registered listener then hears a() once.
 */
public final class BuyChannelApi {
    private static BuyChannelBean bean = new BuyChannelBean();
    private static List<g> listeners = new ArrayList<>();

    public static void init(Application application, final BuySdkInitParams params) {
        bean = new BuyChannelBean();
        listeners = new ArrayList<>();
        params.protocol19Handler.uploadProtocal19();
        new Handler(Looper.getMainLooper()).post(() -> {
            bean.buyChannel = params.oldUserWithoutSdk ? params.oldBuyChannel : "organic";
            for (g listener : listeners) {
                listener.a();
            }
        });
    }

    public static void registerBuyChannelListener(Context context, g listener) {
        listeners.add(listener);
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        return bean;
    }
}
