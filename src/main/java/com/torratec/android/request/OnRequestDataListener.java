/*
 * Callback that receives a single parsed result, or an error code and message.
 */
package com.torratec.android.request;

public interface OnRequestDataListener<T> {
    void onResponse(T t);
    void onError(BackendError error, String msg);
}
