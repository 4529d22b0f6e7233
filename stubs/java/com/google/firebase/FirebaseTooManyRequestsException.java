// Stand-in for Firebase's quota-exceeded exception (not the real library).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String mensaje) {
        super(mensaje);
    }
}
