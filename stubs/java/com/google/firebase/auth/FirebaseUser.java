// Stand-in for Firebase Auth's signed-in user (not the real library): the verified phone number.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String telefono;

    FirebaseUser(String telefono) {
        this.telefono = telefono;
    }

    public String getPhoneNumber() {
        return telefono;
    }
}
