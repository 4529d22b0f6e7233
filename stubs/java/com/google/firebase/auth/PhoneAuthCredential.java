// Stand-in for Firebase Auth's phone credential (not the real library): a verification id and the code typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String codigo;

    PhoneAuthCredential(String verificationId, String codigo) {
        this.verificationId = verificationId;
        this.codigo = codigo;
    }
}
