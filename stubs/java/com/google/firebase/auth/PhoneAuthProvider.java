// Stand-in for Firebase's phone verification (not the real library): no SMS is sent; one random
// 6-digit code per verification is written to the log (tag PhoneAuthStandIn) in its place.
// It never verifies by itself.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instancia = new PhoneAuthProvider();
    private static final SecureRandom aleatorio = new SecureRandom();
    // verificationId -> código
    private static final Map<String, String> verificaciones = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return instancia;
    }

    /**
     * Unlike Firebase, which scopes these callbacks to the activity and checks the number itself,
     * this stub ignores activity and posts the callbacks even if it is gone, and accepts only a
     * plus sign and 7 to 15 digits.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler principal = new Handler(Looper.getMainLooper());
        if (!phoneNumber.matches("\\+[0-9]{7,15}")) {
            principal.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("Número de teléfono inválido: " + phoneNumber)));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String codigo = String.format(Locale.ROOT, "%06d", aleatorio.nextInt(1000000));
        verificaciones.put(verificationId, codigo);
        Log.i("PhoneAuthStandIn", "SMS a " + phoneNumber + ": " + codigo);
        principal.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        principal.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId), unit.toMillis(timeout));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    // Whether the credential's code is the one sent for its verification.
    static boolean verificado(PhoneAuthCredential credencial) {
        return credencial.codigo.equals(verificaciones.get(credencial.verificationId));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);

        public abstract void onCodeAutoRetrievalTimeOut(String verificationId);
    }
}
