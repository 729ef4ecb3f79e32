/*
 * Broadcast receiver whose onReceive does nothing, so every broadcast delivered here is ignored.
 */
package com.belnotix.cut.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
