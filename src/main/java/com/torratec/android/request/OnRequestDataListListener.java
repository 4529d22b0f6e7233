/*
 * Callback that receives a parsed list of results, or an error code and message.
 */
package com.torratec.android.request;

import java.util.List;

public interface OnRequestDataListListener<T> {
    void onResponse(List<T> lista);
    void onError(BackendError error, String msg);
}
