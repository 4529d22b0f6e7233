/*
 * Delivers location fixes from the network and GPS providers to one registered callback and
 * provides static filters for deciding which fixes to keep. All state is static, so every instance
 * shares the LocationManager, the thresholds, the callback and the fix history. setGpsListener
 * starts updates, the shared LocationListener forwards each fix, and removeGpsListener stops them.
 */
package com.torratec.android.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.torratec.android.R;

import java.util.Calendar;

public class LocationSimpleManager {

    private static LocationManager locationManager;
    /**
     * Wall-clock milliseconds of the first search start; -1 until then, and set only once because
     * nothing in this class resets it.
     */
    private static long firstDataRound = -1; //Primera ronda de puntos de un viaje
    private static int GPS_REFRESH_RATE = 5000;
    /**
     * Minimum metres between accepted fixes; isBetterLocation needs strictly more than this,
     * isLocationValid accepts an equal distance.
     */
    private static Integer min_distance_to_update = 0;
    private static Location lastLocation, currentLocation = null;
    /**
     * Calls left before isLocationValid decides; starts at 1 so the first call decides, then
     * resets to 5 or 3.
     */
    private static int contAccuracy = 1;
    private static GpsSimpleListener listener;

    /**
     * Each construction overwrites the shared thresholds, but the LocationManager is fetched only
     * from the first non-null Context. Resources that are not integer strings throw
     * NumberFormatException.
     */
    public LocationSimpleManager(Context c) {
        if (c != null) {
            GPS_REFRESH_RATE = Integer.parseInt(c.getString(R.string.default_gps_refresh_frequency));
            min_distance_to_update = Integer.valueOf(c.getString(R.string.min_distance_to_update_location));
            if (locationManager == null) {
                locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            }
        } else {
            GPS_REFRESH_RATE = 10*1000;
            min_distance_to_update = 0;
        }
    }

    protected void beginLocationSearch(Context c) {

        // On Android 6.0 and later both permissions must be granted, or the call does nothing and
        // reports nothing; older versions skip the check.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {

            if (firstDataRound == -1) firstDataRound = Calendar.getInstance().getTimeInMillis();
            // Removing first leaves one registration per provider after repeated calls; a minTime
            // and minDistance of 0 deliver every fix the providers produce.
            locationManager.removeUpdates(locationListenerGPS);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerGPS);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGPS);

        }
    }

    public void setGpsListener(GpsSimpleListener _listener, Context c) {
        if (_listener != null) {
            listener = _listener;
            beginLocationSearch(c);
        }
    }

    public void removeGpsListener(GpsSimpleListener _listener, Context c) {
        // If the permission check fails, updates continue and the listener stays set; otherwise
        // the stored listener is cleared whatever _listener is.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            locationManager.removeUpdates(locationListenerGPS);
            listener = null;
        }
    }

    private static LocationListener locationListenerGPS = new LocationListener() {
        public void onLocationChanged(Location location) {

            Log.e("*** LOCATIONMANAGER****", "onLocationChanged accuracy: "+location.getAccuracy());
            // The best fix gathered so far becomes lastLocation before the raw fix is passed on,
            // and currentLocation is cleared afterwards.
            if (location != null && listener != null) {
                Log.e("*** LOCATIONMANAGER****", "Es una localización válida");
                lastLocation = currentLocation;
                listener.onLocationChanged(location);
                currentLocation = null;
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * A null best fix makes any fix better. Otherwise the new fix wins after GPS_REFRESH_RATE ms
     * with more than the minimum distance moved, or when it is more accurate and that far away;
     * the int truncation turns 9.6 m against 10 m into a delta of 0, so that fix does not count as
     * more accurate.
     */
    protected static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation != null) {
            float distance = location.distanceTo(currentBestLocation);

            // Enough time has passed and the user has moved far enough
            boolean pasado_tiempo = (location.getTime() - currentBestLocation.getTime() >= GPS_REFRESH_RATE && distance > min_distance_to_update);
            if (pasado_tiempo) {
                return true;
            }

            // Check whether the new location fix is more accurate
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isMoreAccurate = accuracyDelta < 0;

            return isMoreAccurate && distance > min_distance_to_update;
        }
        return true;
    }

    /**
     * Keeps the fix with the smallest accuracy radius seen, with ties replacing it, and decides
     * only when the count reaches 0; every other call returns false. With 5000 ms and 10 m: no
     * previous fix means accept; 6000 ms and 12 m means accept; 3000 ms means reject and a fresh
     * batch of 5 calls; 6000 ms but 4 m means reject and a new decision after 3 calls.
     */
    protected static boolean isLocationValid(Location nuevaLocalizacion, Location ultimaLocalizacion) {

        contAccuracy -= 1;

        if (currentLocation == null || currentLocation.getAccuracy() >= nuevaLocalizacion.getAccuracy()) {
            Log.e("*** LOCATIONMANAGER****", "Mejora el accuracy");
            currentLocation = nuevaLocalizacion;
        }

        if (contAccuracy == 0) {

            if (ultimaLocalizacion == null) {
                Log.e("*** LOCATIONMANAGER****", "Primera localización válida YUHU "+currentLocation.getAccuracy());
                contAccuracy = 5;
                return true;
            }

            float distance = currentLocation.distanceTo(ultimaLocalizacion);

            boolean pasado_tiempo_valido = (currentLocation.getTime() - ultimaLocalizacion.getTime() >= GPS_REFRESH_RATE && distance >= min_distance_to_update);
            if (pasado_tiempo_valido) {
                Log.e("*** LOCATIONMANAGER****", "Distancia y tiempo válidos");
                contAccuracy = 5;
                return true;
            }

            boolean pasado_tiempo_invalido = (currentLocation.getTime() - ultimaLocalizacion.getTime() < GPS_REFRESH_RATE);
            if (pasado_tiempo_invalido) {
                Log.e("*** LOCATIONMANAGER****", "No ha pasado el tiempo minimo, accuracy perdida: " + currentLocation.getAccuracy());
                contAccuracy = 5;
                currentLocation = null;
                return false;
            }

            boolean distancia_invalida = (distance < min_distance_to_update);
            if (distancia_invalida) {
                Log.e("*** LOCATIONMANAGER****", "No ha pasado la distancia mínima, accuracy perdida: " + currentLocation.getAccuracy());
                contAccuracy = 3;
                currentLocation = null;
                return false;
            }
        }

        return false;
    }

    public interface GpsSimpleListener {
        void onLocationChanged(Location location);
    }
}
