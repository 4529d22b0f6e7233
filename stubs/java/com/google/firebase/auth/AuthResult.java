// Stand-in for Firebase Auth's sign-in result (not the real library).
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser usuario;

    AuthResult(FirebaseUser usuario) {
        this.usuario = usuario;
    }

    public FirebaseUser getUser() {
        return usuario;
    }
}
