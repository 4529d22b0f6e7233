/*
 * Converts every Volley failure into the app listener's onError with BackendError.UNK_001. It uses
 * the error's message, or toString when the message is null.
 */
package com.torratec.android.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ResponseHelper {

    public static Response.ErrorListener createErrorListener(final OnRequestDataListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(BackendError.UNK_001, error.getMessage() != null ? error.getMessage() : error.toString());
            }
        };
    }
}
