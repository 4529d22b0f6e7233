/*
 * Singleton that writes fixed header values and stored credentials into a caller's map, keeping
 * the Context only from the first newInstance call and ignoring later ones.
 */
package com.torratec.android.request;

import android.content.Context;

import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;

import java.util.Map;

public class HeaderHelper {
    private static HeaderHelper mInstance;
    public static final String AUTH_TOKEN = "auth_token";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String PLATFORM = "platform";
    public static final String USUARIO = "email";
    public static final String PASSWORD = "password";
    /**
     * Static and set once by the constructor; every credential lookup reads from it.
     */
    public static Context context;

    private HeaderHelper(Context c) {
        context = c;
    }

    public static HeaderHelper newInstance(Context c) {
        if (mInstance == null) {
            mInstance = new HeaderHelper(c);
        }
        return mInstance;
    }

    public void putPlatform(Map<String, String> headers) {
        headers.put(PLATFORM, "android");
    }

    public void putContentType(Map<String, String> headers) {
        headers.put(CONTENT_TYPE, "application/json");
    }

    /**
     * Adds the email header only when DataStore holds one, so when nothing is stored no email
     * header is sent, and the same holds for the password.
     */
    public void putUsuario(Map<String, String> headers) {
        if (DataStore.existsData(DSEnum.U_email, context))
            headers.put(USUARIO, DataStore.getDataString(DSEnum.U_email, context));
    }

    public void putPassword(Map<String, String> headers) {
        if (DataStore.existsData(DSEnum.U_password, context))
            headers.put(PASSWORD, DataStore.getDataString(DSEnum.U_password, context));
    }
}
