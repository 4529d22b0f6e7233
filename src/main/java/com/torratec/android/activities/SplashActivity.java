/*
 * Shows a splash layout, starts AppService and, after a 500 ms delay, routes the user on. When
 * storage and camera permissions are granted, it opens MascotasActivity if a user id is stored and
 * LoginActivity otherwise, forwarding any "notificacion" extra. When permissions are missing,
 * requestPermisos asks for one of them, and onRequestPermissionsResult re-checks and asks again
 * until both are granted or one is refused. The delayed task runs on the handler field, which
 * onDestroy clears.
 */
package com.torratec.android.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.services.AppService;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before the permission check and navigation.
     */
    private final int DURACION_SPLASH = 500;
    String notificacion;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        startService(new Intent(this, AppService.class));

        // A non-empty "notificacion" extra is shown in a modal right away and kept in the field so
        // navegar can pass it on.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notificacion = bundle.getString("notificacion");
            if (notificacion != null && !notificacion.equals("")) {
                ToastMessages.pintarModalMensaje(this, notificacion);

            }
        }


        handler.postDelayed(new Runnable() {
            public void run() {

                if (checkPermisos()) {
                    navegar();
                } else {
                    requestPermisos();
                }
            }
        }, DURACION_SPLASH);
    }

    @Override
    protected void onDestroy() {
        // A screen left or rotated within the delay does not navigate any more.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Whether a user id is stored is the only thing that picks the target; both branches forward
     * the notification and finish the splash so back does not return to it.
     */
    public void navegar() {
        if(DataStore.existsData(DSEnum.U_id, this)) {
            Intent intent = new Intent(getApplicationContext(), MascotasActivity.class);

            if (notificacion != null && !notificacion.equals("")) {
                intent.putExtra("notificacion", notificacion);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);

            if (notificacion != null && !notificacion.equals("")) {
                intent.putExtra("notificacion", notificacion);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result is read. When it is granted both permissions are checked again,
        // because requestPermisos asks for one at a time: after storage is granted, this asks for
        // the camera next. A refusal or empty result shows a modal and stays on the splash.
        if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!checkPermisos()) {
                requestPermisos();
            } else {
                navegar();
            }
        } else {
            ToastMessages.pintarModalMensaje(this, getString(R.string.toast_permiso_rechazado));
        }
    }

    public boolean checkPermisos() {
        boolean ok = true;

        // Below API 23 no runtime check is made and ok stays true; on newer versions both storage
        // and camera must be granted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Permisos
            int permisoAlmacenamiento =
                    ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );

            int permisoCamara =
                    ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.CAMERA
                    );
            if (permisoAlmacenamiento != PackageManager.PERMISSION_GRANTED ||
                    permisoCamara != PackageManager.PERMISSION_GRANTED) {
                ok = false;
            }
        }

        return ok;
    }

    public void requestPermisos() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permisoAlmacenamiento =
                    ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );

            int permisoCamara =
                    ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.CAMERA
                    );
            // Asks for at most one permission per call, storage first; ok blocks the camera
            // request in the same call after a storage request.
            boolean ok = true;
            if (ok && permisoAlmacenamiento != PackageManager.PERMISSION_GRANTED) {
                Utils.verifyStoragePermissions(this);

                ok = false;
            }
            if (ok && permisoCamara != PackageManager.PERMISSION_GRANTED) {
                Utils.verifyCameraPermissions(this);
            }
        } else {
            // Below API 23 there is nothing to request, so it navigates at once.
            navegar();
        }
    }
}
