package com.belnotix.cut.unityevent;

/**
 * Registered with UnityEventHandler; receives each Unity command on the main thread.
 */
public interface UnityBridgeObserver extends UnityBridge {
}
