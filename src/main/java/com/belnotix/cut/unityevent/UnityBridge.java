package com.belnotix.cut.unityevent;

/**
 * The commands Unity calls by name on UnityEventHandler.
 */
public interface UnityBridge {

    void EnterGameBridge();

    void PayBridge(String data1, String data2);

    void WatchVideoBridge();

    void PlayAdsBridge(int data1, String data2);

    void SetBannerActiveBridge(boolean data1);

    void QuitGameBridge();
}
