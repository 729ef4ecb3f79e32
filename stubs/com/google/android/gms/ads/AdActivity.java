package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for Google Mobile Ads' full-screen ad activity (not served).
 */
public final class AdActivity extends Activity {
}
