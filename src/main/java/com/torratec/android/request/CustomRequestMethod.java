package com.torratec.android.request;

import com.android.volley.Request;

public enum CustomRequestMethod {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT),
    DELETE(Request.Method.DELETE);

    private final int value;

    CustomRequestMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
