/*
 * Maps a backend error name to its constant ignoring case; unknown or null names fall back to
 * UNK_001.
 */
package com.torratec.android.request;

public enum BackendError {
    UNK_001;

    public static BackendError getEnum(String name) {
        for (BackendError e : values()) {
            if (e.toString().equalsIgnoreCase(name))
                return e;
        }
        return BackendError.UNK_001;
    }
}
