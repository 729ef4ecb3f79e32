package com.belnotix.cut.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors are ignored, so the previously stored server time stays in place.
 */
public final class AppUtils$2 implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
