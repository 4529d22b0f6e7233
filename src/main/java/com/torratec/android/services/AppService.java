/*
 * A bound, sticky Android service that holds a partial wake lock for as long as it lives and, when
 * created, asks for one GPS fix. The fix's longitude and latitude are saved through DataStore when
 * the accuracy is 100 or less; otherwise a toast is shown. The location manager and listener are
 * static, so initializeGpsLocation can also be called from other code with any context. The
 * listener removes itself after the first fix, and onDestroy releases the wake lock, removes any
 * listener still registered and cancels the shared timer.
 */
package com.torratec.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.torratec.android.R;
import com.torratec.android.data.DSEnum;
import com.torratec.android.data.DataStore;
import com.torratec.android.location.LocationSimpleManager;

import java.util.Timer;

public class AppService extends Service {

    public static Timer timeoutTimer = new Timer();
    public static boolean cazando = false;
    public static long timeUltVez = 0;
    public static int idpersonaje = 0;
    public static int idcategoria = 0;

    private static LocationSimpleManager locationManager;
    private static LocationSimpleManager.GpsSimpleListener gpsSimpleListener;

    private PowerManager.WakeLock wl;

    @Override
    public void onCreate() {

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off; it is released in
        // onDestroy.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
        wl.acquire();

        initializeGpsLocation(true, this);

    }

    private final IBinder mBinder = new LocalBinder();

    public static void initializeGpsLocation(final boolean show_message, final Context context) {
        // The listener is built only on the first call, so its toasts and DataStore writes keep
        // using that first call's context even when later calls pass a different one.
        if (gpsSimpleListener == null)
            gpsSimpleListener = new LocationSimpleManager.GpsSimpleListener() {

                public void onLocationChanged(Location location) {

                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    float accuracy_aux = location.getAccuracy();
                    Log.e("**LOCATION**",""+accuracy_aux);
                    // getAccuracy is a radius in metres: a fix of 35 is saved, while a fix of 150
                    // only shows the toast, and in both cases the listener is then removed.
                    if (accuracy_aux <= 100) {
                        DataStore.saveData(DSEnum.longitud, "" + location.getLongitude(), context);
                        DataStore.saveData(DSEnum.latitud, "" + location.getLatitude(), context);
                    } else {
                        Toast.makeText(context, R.string.gps_posicion_mala, Toast.LENGTH_SHORT).show();
                    }

                    // Only one fix is needed: stop listening once a location arrives
                    if (locationManager != null && gpsSimpleListener != null) {
                        locationManager.removeGpsListener(gpsSimpleListener, context);
                        // Clearing the manager here makes onDestroy skip the removal, since the
                        // listener is already gone.
                        locationManager = null;
                    }
                }
            };

        // Looper.prepare throws if the thread already has a Looper, so it is called only when
        // there is none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        locationManager = new LocationSimpleManager(context.getApplicationContext());

        // timeUltVez records when this location request began.
        timeUltVez = System.currentTimeMillis();

        locationManager.setGpsListener(gpsSimpleListener, context);

    }

    public AppService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        AppService getService() {
            return AppService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and requests a new fix.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        wl.release();

        if (locationManager != null && gpsSimpleListener != null) {
            locationManager.removeGpsListener(gpsSimpleListener, this);
        }

        if(timeoutTimer!=null){
            timeoutTimer.cancel();
        }

        // After destroy the static timer is null, so other code reading timeoutTimer must check
        // for null.
        timeoutTimer = null;
        stopForeground(true);
    }

}
