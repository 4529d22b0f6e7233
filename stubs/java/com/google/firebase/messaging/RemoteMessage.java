// Stand-in for Firebase's push message (not the real library): the data map of one message.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> datos;

    public RemoteMessage(Map<String, String> datos) {
        this.datos = datos;
    }

    public Map<String, String> getData() {
        return datos;
    }
}
