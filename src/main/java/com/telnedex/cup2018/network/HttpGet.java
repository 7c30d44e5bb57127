package com.telnedex.cup2018.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET request that is sent as soon as it is constructed. The body is handed to the listener as a
 * String, a failure to the error callback, both on the main thread.
 */
public class HttpGet {

    // One queue for the whole app. It is made from the application context so that it keeps no
    // activity alive.
    private static RequestQueue requestQueue;

    public HttpGet(Context context, String url, Map<String, String> params, boolean showProgress, final HttpListener listener, final HttpError error) {
        // The dialog needs an activity context, so only callers that pass one ask for it.
        final ProgressDialog progressDialog = showProgress ? new ProgressDialog(context) : null;
        if (progressDialog != null) {
            progressDialog.show();
        }

        StringRequest request = new StringRequest(Request.Method.GET, buildUrl(url, params), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(progressDialog);
                listener.onHttpResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismiss(progressDialog);
                error.onHttpError(volleyError);
            }
        });
        getRequestQueue(context).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // Appends the params as an encoded query string; a null or empty map leaves the url as it is.
    private static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append('?');
        boolean first = true;
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!first) {
                    builder.append('&');
                }
                first = false;
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has UTF-8, so this cannot happen.
            throw new RuntimeException(e);
        }
        return builder.toString();
    }

    private static void dismiss(ProgressDialog progressDialog) {
        // Null when no dialog was asked for; a dialog no longer showing has nothing to dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
