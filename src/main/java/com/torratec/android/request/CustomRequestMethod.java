/*
 * Gives callers a typed name for Volley's POST code. getValue returns the int that Volley expects.
 */
package com.torratec.android.request;

import com.android.volley.Request;

public enum CustomRequestMethod {
    POST(Request.Method.POST);

    private final int value;

    CustomRequestMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
