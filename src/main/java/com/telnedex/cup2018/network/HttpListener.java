package com.telnedex.cup2018.network;

/**
 * Receives the body of a successful request.
 */
public interface HttpListener {
    void onHttpResponse(Object result);
}
