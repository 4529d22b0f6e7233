/*
 * Wraps a CustomRequestQueue so callers enqueue BackendRequest objects without holding the queue
 * themselves.
 */
package com.torratec.android.request;

public class RequestHelper {
    private CustomRequestQueue mRequestQueue;

    public RequestHelper(CustomRequestQueue rq) {
        mRequestQueue = rq;
    }

    public void addRequest(BackendRequest request) {
        mRequestQueue.add(request);
    }
}
