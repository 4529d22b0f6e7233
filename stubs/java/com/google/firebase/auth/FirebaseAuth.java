// Stand-in for Firebase Auth (not the real library): signs in with a phone credential only when its
// code is the one made for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth instancia = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instancia;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!PhoneAuthProvider.verificado(credential))
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("Código de verificación inválido"));
        return new Task<>(new AuthResult(new FirebaseUser()), null);
    }
}
