/*
 * Bridge between the Unity game and the Android side. Event-style calls from Unity are reposted to
 * the main thread and fanned out to every registered UnityBridgeObserver. Query calls return
 * values directly. Several methods consult the b_2 instance and reply later through
 * sendResponseToUnity, using a numeric prefix such as 104:, 105: or 106:. Every outgoing message
 * targets the PlatformToUnity game object. Observers sit in a lazily created map keyed by string.
 */
package com.belnotix.cut.unityevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnotix.cut.GameApplication;
import com.belnotix.cut.UnityPlayerActivity;
import com.belnotix.cut.statistic.Statistic103Uploader;
import com.belnotix.cut.util.AppUtils;
import com.belnotix.cut.util.PrefsCache;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.luckydog.core.b_2;
import com.cs.bd.luckydog.core.b_2$2;
import com.cs.bd.luckydog.core.b_2$3;
import com.cs.bd.luckydog.core.b_2$4;
import com.cs.bd.luckydog.core.b_2$5;
import com.cs.bd.luckydog.core.b_2$6;
import com.cs.bd.luckydog.core.c.b.g;
import com.cs.bd.luckydog.core.c.b.w;
import com.cs.bd.luckydog.core.e;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.fungameplay.gamesdk.common.common.Machine;
import com.unity3d.player.UnityPlayer;

import flow.frame.b.k;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityEventHandler implements UnityBridge {

    public static final String TAG = "UnityEventHandler";
    private static UnityEventHandler sInstance;

    /**
     * Main-looper handler. Bridge calls posted here run on the UI thread, whichever thread Unity
     * calls from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public Context mContext = GameApplication.getContext();
    /**
     * Null until the first registerObserver call, and every reader checks for null before use.
     */
    private HashMap<String, UnityBridgeObserver> mObservers;

    public static UnityEventHandler getInstance() {
        // Creation is synchronized on the class, so concurrent first calls end up sharing one
        // instance.
        synchronized (UnityEventHandler.class) {
            if (sInstance == null) {
                sInstance = new UnityEventHandler();
            }
        }
        return sInstance;
    }

    public void registerObserver(String key, UnityBridgeObserver observer) {
        // A null observer or a null or empty key is ignored without error.
        if (observer == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (mObservers == null) {
            mObservers = new HashMap<String, UnityBridgeObserver>();
        }
        try {
            // Registering again under an existing key replaces the earlier observer.
            mObservers.put(key, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean unRegisterObserver(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (mObservers == null) {
            return false;
        }
        // Returns true only when an observer was actually stored under the key.
        return mObservers.remove(key) != null;
    }

    public void clearAllObserver() {
        if (mObservers != null) {
            mObservers.clear();
        }
    }

    public static void sendResponseToUnity(String data) {
        // UnitySendMessage invokes the Response method on the PlatformToUnity object with data as
        // its single string argument.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", data);
    }

    //设置是否使用本地时间
    public static void setUseLocalTime() {
        UnityPlayer.UnitySendMessage("PlatformToUnity", "SetUseNetWorkTime", "0");
    }

    //设置使用正式服或者测试服
    public static void setOfficialServer() {
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UseOfficialServer", "0");
    }

    //控制Unity是否开启log。值为1表示开启，值为0表示不开启
    public static void openUnityLog( boolean open){
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UnityLog", open ? "1" : "0");
    }

    //设置是否显示隐私协议。值为1表示显示，值为0表示不显示
    public static void showPrivateDialog( boolean show){
        UnityPlayer.UnitySendMessage("PlatformToUnity", "ShowPrivateDialog", show ? "1" : "0");
    }

    //退出游戏。只会执行Unity端的退出游戏接口。
    public static void QuitTheGame(){
        UnityPlayer.UnitySendMessage("PlatformToUnity", "QuitTheGame", "0");
    }

    @Override
    public void EnterGameBridge() {
        // Posting defers delivery, so Unity's call returns before any observer runs. Observers are
        // called in HashMap iteration order, which is unspecified.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mObservers && !mObservers.isEmpty()) {
                    Collection<UnityBridgeObserver> values = mObservers.values();
                    for (UnityBridgeObserver observer : values) {
                        observer.EnterGameBridge();
                    }
                }
            }
        });
    }

    @Override
    public void PayBridge(final String data1, final String data2) {
        // data1 and data2 reach each observer unchanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mObservers && !mObservers.isEmpty()) {
                    Collection<UnityBridgeObserver> values = mObservers.values();
                    for (UnityBridgeObserver observer : values) {
                        observer.PayBridge(data1, data2);
                    }
                }
            }
        });
    }

    @Override
    public void WatchVideoBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mObservers && !mObservers.isEmpty()) {
                    Collection<UnityBridgeObserver> values = mObservers.values();
                    for (UnityBridgeObserver observer : values) {
                        observer.WatchVideoBridge();
                    }
                }
            }
        });
    }

    public boolean IsVideoHasLoadBridge() {
        // If no instance exists yet, one is created from UnityPlayerActivity.instance before the query.
        com.fungame.advertisingsdk.d.a_2 instance = com.fungame.advertisingsdk.d.a_2.a();
        if (null == instance) {
            // Relies on UnityPlayerActivity.instance being set by the time this runs.
            com.fungame.advertisingsdk.d.a_2.a(UnityPlayerActivity.instance);
            instance = com.fungame.advertisingsdk.d.a_2.a();
        }
        return instance.d();
    }

    @Override
    public void PlayAdsBridge(final int data1, final String data2) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mObservers && !mObservers.isEmpty()) {
                    Collection<UnityBridgeObserver> values = mObservers.values();
                    for (UnityBridgeObserver observer : values) {
                        observer.PlayAdsBridge(data1, data2);
                    }
                }
            }
        });
    }

    @Override
    public void SetBannerActiveBridge(final boolean data1) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mObservers && !mObservers.isEmpty()) {
                    Collection<UnityBridgeObserver> values = mObservers.values();
                    for (UnityBridgeObserver observer : values) {
                        observer.SetBannerActiveBridge(data1);
                    }
                }
            }
        });
    }

    @Override
    public void QuitGameBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mObservers && !mObservers.isEmpty()) {
                    Collection<UnityBridgeObserver> values = mObservers.values();
                    for (UnityBridgeObserver observer : values) {
                        observer.QuitGameBridge();
                    }
                }
            }
        });
    }

    public boolean IsFirstInstallBridge() {
        // Returns whatever AppUtils reports, on the calling thread.
        return AppUtils.isFirstLaunch();
    }

    public int GetVersionCodeBridge() {
        return AppUtils.getVersionCode(mContext);
    }

    public String GetVersionNameBridge() {
        return Machine.getVersionName(mContext);
    }

    /**
     * Unlike the other query methods this posts to the main thread first. Statistic103Uploader
     * then starts its own thread, so neither thread waits on the upload.
     */
    public void Upload103Bridge(final String data1, final String data2, final String data3, final String data4, final String data5) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Arguments map in order to eventId, fromSrc, functionIdLevel, behaviorDataLevel
                // and returnData.
                Statistic103Uploader.upload(data1, data2, data3, data4, data5);
            }
        });
    }

    public String GetFacadeDataBridge() {
        return PrefsCache.getInstance().getFacadeAbConfig();
    }

    public String GetLevelAbDataBridge() {
        return PrefsCache.getInstance().getLevelAbConfig();
    }

    public boolean LuckyDogIsReady() {
        // When not ready, shows a long toast and calls b() on the b_2 instance, then still returns
        // false so callers skip their work.
        boolean isReady = b_2.a(mContext).a();
        if (!isReady) {
            Toast.makeText(mContext, "Server is busy", Toast.LENGTH_LONG).show();
            b_2.a(mContext).b();
        }
        return isReady;
    }

    public boolean SlotIsReady(int slotType) {
        // This check may show the busy toast itself, and an unready slot shows it a second time
        // below.
        boolean luckyDogIsReady = LuckyDogIsReady();
        if (!luckyDogIsReady) {
            return false;
        }
        boolean isReady = false;
        try {
            // Any exception from the slot lookup leaves isReady false, so it is reported like an
            // unready slot.
            isReady = b_2.a(mContext).a(slotType).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isReady) {
            Toast.makeText(mContext, "Server is busy", Toast.LENGTH_LONG).show();
        }
        return isReady;
    }

    public void GetCredits() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LuckyDogIsReady()) {
                    b_2 luckyDog = b_2.a(mContext);
                    flow.frame.e.a.a_2 callback = new flow.frame.e.a.a_2() {
                        @Override
                        public void a(Object data) {
                            w userInfo = (w) data;
                            String str = "";
                            if (userInfo != null) {
                                str = userInfo.toString();
                            }
                            // Replies with 104: followed by the result's toString, or with nothing
                            // after the colon when data is null.
                            sendResponseToUnity("104:" + str);
                        }
                    };
                    b_2$2 resultTask = new b_2$2(luckyDog, callback);
                    // The b_2$3 object is configured with k.c() and the b_2$2 wrapper around the
                    // callback, then invoked with an empty Void array. The reply reaches Unity
                    // only from the callback.
                    new b_2$3(luckyDog).a(k.c()).a(resultTask).a(new Void[0]);
                } else {
                    sendResponseToUnity("104:[]");
                }
            }
        });
    }

    public void GetCurrency() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LuckyDogIsReady()) {
                    b_2 luckyDog = b_2.a(mContext);
                    flow.frame.e.a.a_2 callback = new flow.frame.e.a.a_2() {
                        @Override
                        public void a(Object data) {
                            g currency = (g) data;
                            // When data is null, or b_2 is not ready, no 106 reply is sent at all.
                            // GetCredits differs here, because it always answers.
                            if (currency!=null){
                                sendResponseToUnity("106:"+ currency.dollar_currency_rate);
                            }
                        }
                    };
                    b_2$5 resultTask = new b_2$5(luckyDog, callback);
                    // Same chain as GetCredits, but built on b_2$6 and b_2$5.
                    new b_2$6(luckyDog).a(k.c()).a(resultTask).a(new Void[0]);
                }
            }
        });
    }

    public void OpenCashOut() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LuckyDogIsReady()) {
                    b_2 luckyDog = b_2.a(mContext);
                    // Builds a LuckyDogService.a_2 from luckyDog.b and code 3, then passes the
                    // object that its a() returns to luckyDog.a. OpenGiftCard and OpenLuckyDog
                    // follow the same steps with codes 4 and 2.
                    luckyDog.a(new LuckyDogService.a_2(luckyDog.b, 3).a());
                }
            }
        });
    }

    public void OpenGiftCard() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LuckyDogIsReady()) {
                    b_2 luckyDog = b_2.a(mContext);
                    luckyDog.a(new LuckyDogService.a_2(luckyDog.b, 4).a());
                }
            }
        });
    }

    public void OpenLuckyDog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LuckyDogIsReady()) {
                    b_2 luckyDog = b_2.a(mContext);
                    luckyDog.a(new LuckyDogService.a_2(luckyDog.b, 2).a());
                }
            }
        });
    }

    public void OpenSlotScene(final int slotType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // LuckyDogIsReady runs twice here, once directly and once inside SlotIsReady, so
                // the b_2 readiness check repeats.
                if (LuckyDogIsReady() && SlotIsReady(slotType)) {
                    e slot = b_2.a(mContext).a(slotType);
                    b_2 luckyDog = b_2.a(mContext);
                    LuckyDogService.a_2 builder = new LuckyDogService.a_2(luckyDog.b, 1);
                    // Code 1 is paired with the slot from b_2.a(slotType), set on the builder's d
                    // field before a() builds the argument.
                    builder.d = slot;
                    luckyDog.a(builder.a());
                }
            }
        });
    }

    public void StartLottery(final int lotteryType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LuckyDogIsReady()) {
                    b_2 luckyDog = b_2.a(mContext);
                    flow.frame.b.d.c_2 callback = new flow.frame.b.d.c_2() {
                        @Override
                        public void a(Object data) {
                            com.cs.bd.luckydog.core.helper.b.b_2 result = (com.cs.bd.luckydog.core.helper.b.b_2) data;
                            // Only a true result.a() sends the response's a() as text. A false
                            // result and the Throwable callback both send 105:[], and the two
                            // no-argument callbacks do nothing.
                            if (result.a()) {
                                sendResponseToUnity("105:" + result.resp.a().toString());
                            } else {
                                sendResponseToUnity("105:[]");
                            }
                        }

                        @Override
                        public void a(Throwable throwable) {
                            sendResponseToUnity("105:[]");
                        }

                        @Override
                        public void a() {

                        }

                        @Override
                        public void b() {

                        }
                    };
                    // b_2$4 takes lotteryType and is set up like the other chains with k.c().
                    // Nothing is sent to Unity when b_2 is not ready.
                    new b_2$4(luckyDog, lotteryType).a(k.c()).a(callback).a(new Void[0]);
                }
            }
        });
    }

    /**
     * 获取用户设备信息
     */
    public String GetDevicesInfoBridge() {
        Context context = mContext;
        // buyChannelBean is read only for user_type, while every other key comes straight from
        // Machine.
        com.cs.bd.buychannel.core.bean.BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        JSONObject json = new JSONObject();
        try {
            json.put("app_version_number", Machine.getAppVersion(context));//版本号
            json.put("channel", Machine.getChannel(context)); //渠道号
            json.put("country", Machine.getCountry(context));//国家代码
            json.put("did", Machine.getDeviceId(context));//设备号
            json.put("lang", Machine.getLanguage(context));//客户端语言
            json.put("net_type", Machine.getNetworkTypeString(context));//网络类型
            json.put("phone_model", Machine.getPhoneModel());//手机型号
            json.put("system_version_name", Machine.getSystemVersionName());//系统版本名字
            json.put("user_type", buyChannelBean.userType);
        } catch (JSONException e) {
        }
        // A JSONException stops filling at the failing key and is not rethrown, so the string
        // holds only the keys put before it.
        return json.toString();
    }
}
