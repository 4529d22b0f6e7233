/*
 * Creates and starts one process-wide CustomRequestQueue on the first call; later calls return
 * that queue and ignore the Context they pass.
 */
package com.torratec.android.request;

import android.content.Context;

public class UtilsRequest {
    public static CustomRequestQueue mRequestQueue;

    public static CustomRequestQueue provideRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = CustomRequestQueue.createCustomRequestQueue(context);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
