package com.telnedex.cup2018.modelmanager;

import com.android.volley.VolleyError;

import org.json.JSONException;

/**
 * Receives the answer of a ModelManager call. managerSuccess may throw because the callers parse
 * the answer as JSON right there.
 */
public interface ModelManagerListener<T> {
    void managerSuccess(T object) throws JSONException;

    void managerError(VolleyError error);
}
