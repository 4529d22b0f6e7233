// Stand-in for Firebase's base exception (not the real library).
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String mensaje) {
        super(mensaje);
    }
}
