package com.telnedex.cup2018.network;

import com.android.volley.VolleyError;

/**
 * Receives the failure of a request.
 */
public interface HttpError {
    void onHttpError(VolleyError error);
}
