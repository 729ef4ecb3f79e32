package com.facebook.ads;

import android.app.Activity;

/**
 * Stand-in for Audience Network's full-screen ad activity (not served).
 */
public final class AudienceNetworkActivity extends Activity {
}
