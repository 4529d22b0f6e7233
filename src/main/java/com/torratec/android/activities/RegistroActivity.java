/*
 * Drives a two-step sign-up screen. Step one verifies a phone number by SMS through Firebase phone
 * authentication. Step two collects email, password and acceptance of the terms, then posts them
 * to the "registro" web service. The single button handler reads the paso field to decide which
 * step's work to do, and the verification callbacks set mVerificationId and sms_enviado, so the
 * same button first requests an SMS and, once the code field is shown, submits the typed code. A
 * successful credential sign-in moves the screen to step two through setPaso, and a successful
 * registration response stores the user data in DataStore and opens MascotasActivity.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonView;
import com.torratec.android.views.EdittextPhoneView;
import com.torratec.android.views.EdittextView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegistroActivity extends Navigation {

    private FirebaseAuth mAuth;
    private ProgressDialog pd2;

    /**
     * Current step, 1 or 2; setPaso is the only method that changes it, and both the button
     * handler and onBackPressed branch on it.
     */
    int paso = 1;

    LinearLayout llPaso1;
    LinearLayout llPaso2;

    BotonView bvSiguiente;

    EdittextView etvEmail;
    EdittextView etvPassword;
    EdittextPhoneView etvTelefono;
    EdittextView etvCodigo;

    private CheckBox cbTerminos;
    TextView tvTerminos;

    String mVerificationId;
    /**
     * Set to true by onCodeSent or onCodeAutoRetrievalTimeOut; while it is false the button
     * requests an SMS, and afterwards it builds a credential from the typed code.
     */
    boolean sms_enviado = false;
    /**
     * Assigned at the end of onCreate, after the button listener is installed; the listener only
     * reads it on a click, by which time it is set.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    PhoneAuthProvider.ForceResendingToken mResendToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addViewMenu(R.layout.activity_registro);

        actionBar.setTitle(getString(R.string.menu_registro) + " 1/2");
        actionBar.setDisplayHomeAsUpEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mAuth = FirebaseAuth.getInstance();

        llPaso1 = findViewById(R.id.llPaso1);
        llPaso2 = findViewById(R.id.llPaso2);

        bvSiguiente = findViewById(R.id.bvSiguiente);

        etvEmail = findViewById(R.id.etvEmail);
        etvPassword = findViewById(R.id.etvPassword);
        etvTelefono = findViewById(R.id.etvTelefono);
        etvCodigo = findViewById(R.id.etvCodigo);

        cbTerminos = findViewById(R.id.cbTerminos);

        tvTerminos = findViewById(R.id.tvTerminos);

        // The code field and the step-two panel start hidden; the SMS callbacks reveal the code
        // field and setPaso(2) reveals the panel.
        etvCodigo.setVisibility(View.GONE);
        llPaso2.setVisibility(View.GONE);

        // Prefills the number field from a phone value stored earlier, if there is one.
        if (DataStore.existsData(DSEnum.U_telefono, activity))
            etvTelefono.setText(DataStore.getDataString(DSEnum.U_telefono, activity));

        tvTerminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-website.example/politica-de-privacidad-app/"));
                startActivity(browserIntent);

            }
        });

        bvSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.showParticles(activity, bvSiguiente, 5);

                if (paso == 1) {

                    // Both the country code and the number must be non-empty, otherwise a toast is
                    // shown and nothing is sent.
                    if (!etvTelefono.getText().equals("") && !etvTelefono.getTextCode().equals("")) {

                        // Enviar sms
                        if (!sms_enviado) {
                            // The number to verify is "+" followed by the trimmed code and number,
                            // e.g. code "34" and number "600111222" give "+34600111222"; the
                            // outcome arrives in mCallbacks, with a 60-second timeout.
                            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                    "+" + etvTelefono.getTextCode().trim() + etvTelefono.getText().trim(),        // Phone number to verify
                                    60,                 // Timeout duration
                                    TimeUnit.SECONDS,   // Unit of timeout
                                    activity,               // Activity (for callback binding)
                                    mCallbacks);
                        } else {

                            // An empty code makes the click do nothing; the credential pairs the
                            // verification id saved by the callbacks with the typed code.
                            if (!etvCodigo.getText().equals("")) {
                                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, etvCodigo.getText());

                                signInWithPhoneAuthCredential(credential);
                            }

                        }
                    } else {
                        ToastMessages.showToastMessage(activity, R.string.toast_telefono_obligatorio);
                    }

                } else {

                    // Step two: an empty email or password does nothing; otherwise the email
                    // format is checked first, then the terms checkbox, and only when both pass
                    // does registroWS run.
                    if (!etvEmail.getText().equals("") && !etvPassword.getText().equals("")) {

                        if (Utils.checkEmail(etvEmail.getText())) {
                            if (!cbTerminos.isChecked()) {
                                ToastMessages.showToastMessage(activity, R.string.tv_terminos_error);

                            } else {
                                registroWS();
                            }
                        } else {
                            ToastMessages.showToastMessage(activity, "El campo email es obligatorio");
                        }
                    }


                }

            }
        });

        // Callback
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Instant or auto-retrieved verification skips manual code entry and signs in
            // directly, which also moves the screen to step two on success.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.

                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // The two known failure types get fixed messages; any other exception shows its
                // own message.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    ToastMessages.showToastMessage(activity, "Error verificando el teléfono. Comprueba que lo has introducido correctamente");

                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    ToastMessages.showToastMessage(activity, "Exceso de envío de SMS. Inténtelo de nuevo mañana.");
                } else {
                    ToastMessages.showToastMessage(activity, e.getMessage());
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
                // Showing the code field and setting sms_enviado switch the next button press from
                // sending an SMS to checking the typed code.
                etvCodigo.setVisibility(View.VISIBLE);

                sms_enviado = true;
            }

            // Reached when the auto-retrieval window passes; it marks the SMS as sent and keeps
            // the id, so the user can still type the code by hand.
            @Override
            public void onCodeAutoRetrievalTimeOut(String verificationId) {
                etvCodigo.setVisibility(View.VISIBLE);

                sms_enviado = true;
                mVerificationId = verificationId;
            }
        };

    }

    /**
     * The completion listener is bound to this activity. Success switches to step two. A failure
     * shows a toast only when the code was invalid, and in every failure case the screen stays on
     * step one.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = task.getResult().getUser();
                            ToastMessages.showToastMessage(activity, "Teléfono validado correctamente");

                            setPaso(2);

                        } else {
                            // Sign in failed, display a message and update the UI
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                ToastMessages.showToastMessage(activity, "El código de verificación introducido es inválido.");

                            }

                        }
                    }
                });
    }

    /**
     * Only 1 and 2 are acted on, and any other value changes nothing; each branch updates the
     * title counter, swaps the panel visibility and sets paso, keeping the three in step.
     */
    public void setPaso(int pasop) {

        if (pasop == 1) { // Paso 1
            actionBar.setTitle(getString(R.string.menu_registro) + " 1/2");

            llPaso1.setVisibility(View.VISIBLE);
            llPaso2.setVisibility(View.GONE);
            paso = 1;
        } else if (pasop == 2) { // Paso 2
            actionBar.setTitle(getString(R.string.menu_registro) + " 2/2");

            llPaso1.setVisibility(View.GONE);
            llPaso2.setVisibility(View.VISIBLE);
            paso = 2;
        }

    }

    @Override
    public void onBackPressed() {

        // From step two, back returns to step one instead of leaving; from step one it closes the
        // activity.
        if (paso == 2) {
            setPaso(1);
        } else {
            finish();

        }
    }

    /**
     * The request body holds the email, the password passed through Utils.md5, and the phone as
     * code plus number without a "+", e.g. "34600111222". Latitude and longitude are added only
     * when both are stored.
     */
    public void registroWS() {

        // A non-cancelable progress dialog, which onResponse and onError each dismiss.
        pd2 = ProgressDialog.show(this, "", getString(R.string.procesando), true, false);
        if (!isFinishing())
            pd2.show();

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", etvEmail.getText());
            jsonObject.put("password", Utils.md5(etvPassword.getText()));
            jsonObject.put("telefono", etvTelefono.getTextCode().trim() + etvTelefono.getText().trim());

            if (DataStore.existsData(DSEnum.latitud, activity) && DataStore.existsData(DSEnum.longitud, activity)) {
                jsonObject.put("latitud", DataStore.getDataString(DSEnum.latitud, activity));
                jsonObject.put("longitud", DataStore.getDataString(DSEnum.longitud, activity));
            }

            // The connection gets its request queue from UtilsRequest and its headers from
            // HeaderHelper for this activity.
            WSConnectionImpl wsc = new WSConnectionImpl<JSONObject>(this, new RequestHelper(UtilsRequest.provideRequestQueue(RegistroActivity.this)),
                    HeaderHelper.newInstance(this));
            wsc.webservice(new OnRequestDataListener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject entity) {
                                    if (pd2 != null)
                                        pd2.dismiss();

                                    try {

                                        // The stored values mirror the request body, with the same
                                        // hashed password and the same concatenated phone, plus
                                        // the response's "id". If "id" is missing, getString
                                        // throws and the catch skips the navigation.
                                        DataStore.saveData(DSEnum.U_email, etvEmail.getText(), activity);
                                        DataStore.saveData(DSEnum.U_password, Utils.md5(etvPassword.getText()), activity);
                                        DataStore.saveData(DSEnum.U_telefono, etvTelefono.getTextCode().trim() + etvTelefono.getText().trim(), activity);
                                        DataStore.saveData(DSEnum.U_id, entity.getString("id"), activity);

                                        ToastMessages.showToastMessage(activity, "No olvides mirar tu email para obtener huesitos!");

                                        // Any device language other than Utils._IDIOMA_EN maps to
                                        // Utils._IDIOMA_ES, and it is saved only when no language
                                        // was stored before, so an earlier choice is kept.
                                        String idioma = Locale.getDefault().getLanguage();
                                        if (idioma.equals(Utils._IDIOMA_EN)) // inglés
                                            idioma = Utils._IDIOMA_EN;
                                        else
                                            idioma = Utils._IDIOMA_ES;

                                        if (!DataStore.existsData(DSEnum.idioma, RegistroActivity.this))
                                            DataStore.saveData(DSEnum.idioma, idioma, RegistroActivity.this);

                                        // Finishing after starting MascotasActivity keeps the
                                        // sign-up screen out of the back stack.
                                        Intent i = new Intent(activity, MascotasActivity.class);
                                        startActivity(i);
                                        finish();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // On failure the dialog is closed and the server message shown;
                                // the screen stays on step two so the user can retry.
                                @Override
                                public void onError(BackendError error, String message) {
                                    if (pd2 != null)
                                        pd2.dismiss();
                                    ToastMessages.showToastMessage(activity, message);
                                    error.toString();
                                }

                            }, "registro",
                    JSONObject.class, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
