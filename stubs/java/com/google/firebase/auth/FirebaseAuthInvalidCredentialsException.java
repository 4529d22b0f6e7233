// Stand-in for Firebase Auth's invalid-credentials exception (not the real library).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String mensaje) {
        super(mensaje);
    }
}
