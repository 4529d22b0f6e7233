// Stand-in for Firebase's app initialisation (not the real library): it only keeps the app's context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instancia;

    private final Context contexto;

    private FirebaseApp(Context contexto) {
        this.contexto = contexto;
    }

    public static FirebaseApp initializeApp(Context context) {
        instancia = new FirebaseApp(context.getApplicationContext());
        return instancia;
    }

    public static FirebaseApp getInstance() {
        if (instancia == null)
            throw new IllegalStateException("FirebaseApp no inicializada");
        return instancia;
    }

    public Context getApplicationContext() {
        return contexto;
    }
}
