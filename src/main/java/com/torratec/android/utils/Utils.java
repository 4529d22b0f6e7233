/*
 * Static helpers shared across the app. They cover the content language, step-state strings and
 * file URLs, and the photos folder used to read and save images. They also include image decoding,
 * rotation and download, camera or gallery selection with request codes 1 and 2, MD5 hashing, date
 * formatting, and a bone particle effect. The file URLs all derive from _URL_FILES, which passes
 * through servidor, so a host override reaches every photo and GIF address.
 */
package com.torratec.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torratec.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Utils {

    // Idioma de los textos de contenido: null cuenta como español
    public static String _IDIOMA_ACTUAL = null;
    /**
     * Language codes compared against _IDIOMA_ACTUAL. For example, Raza.getNombre returns
     * nombre_en only when it equals _IDIOMA_EN.
     */
    public static final String _IDIOMA_ES = "es";
    public static final String _IDIOMA_EN = "en";

    // Estados de un paso para una mascota, tal como los envía el servidor
    public static final String _PASO_ESTADO_BLOQUEADO = "bloqueado";
    /**
     * Compared with the state text received per step, so these must match the server's values
     * exactly.
     */
    public static final String _PASO_ESTADO_DESBLOQUEAR = "desbloquear";
    public static final String _PASO_ESTADO_EN_CURSO = "en_curso";
    public static final String _PASO_ESTADO_REALIZADO = "realizado";

    public static final String _URL_CURSOS = "http://app-website.example/cursos/";
    /**
     * Only this base goes through servidor. The _URL_FOTO_* constants built from it follow the
     * override, while _URL_CURSOS does not.
     */
    private static final String _URL_FILES = servidor("http://intranet.app.example/public/files/");
    public static final String _URL_FOTO_MASCOTA = _URL_FILES + "mascotas/";
    public static final String _URL_FOTO_MEDALLA = _URL_FILES + "medallas/";
    public static final String _URL_FOTO_CONSEJO = _URL_FILES + "consejos/";
    public static final String _URL_FOTO_CONSEJOGRUPO = _URL_FILES + "consejogrupos/";
    public static final String _URL_FOTO_EJERCICIO = _URL_FILES + "ejercicios/";
    public static final String _URL_FOTO_OFERTA = _URL_FILES + "ofertas/";
    /**
     * Unlock and phase GIFs are served from the exercise folder.
     */
    public static final String _URL_GIF_DESBLOQUEO = _URL_FOTO_EJERCICIO;
    public static final String _URL_GIF_FASE = _URL_FOTO_EJERCICIO;

    // Foto pedida a la cámara (selectImage, petición 1)
    public static Uri imageUri;

    /**
     * With the system property torratec.servidor set (e.g. http://127.0.0.1:8123), url's scheme and
     * host are replaced with it.
     */
    public static String servidor(String url) {
        String s = System.getProperty("torratec.servidor");
        return s == null ? url : url.replaceFirst("^https?://[^/]+", s);
    }

    public static boolean checkConectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so the method answers false.
        return info != null && info.isConnected();
    }

    public static boolean checkEmail(String email) {
        // matches() requires the whole string to be an address, so surrounding spaces make it
        // fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String md5(String texto) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes exactly two lowercase hex digits, giving 32 characters. %02x
                // pads small values, so 0x0a becomes "0a", and a negative byte prints unsigned, so
                // -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform always provides MD5, so this unchecked wrap turns an impossible
            // case into a runtime error.
            throw new IllegalStateException(e);
        }
    }

    public static String getFechaActual(String pattern) {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * yyyy-MM-dd to dd/MM/yyyy. Text in another form comes back as it is.
     */
    public static String formatDateFromBD(String fecha) {
        try {
            // parse reads only the leading yyyy-MM-dd, so a trailing time part is ignored. Any
            // text it cannot parse is returned unchanged.
            return new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(fecha));
        } catch (ParseException e) {
            return fecha;
        }
    }

    /**
     * The photos folder: "torratec" on external storage when it is mounted, else the app-private
     * "torratec" directory (the same places MascotaPerfilActivity moves photos to).
     */
    public static String getPathFotos(Context context) {
        // When external storage is not mounted, photos go to app-private storage instead. getDir
        // creates that folder if needed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory() + File.separator + "torratec" + File.separator;
        }
        return context.getDir("torratec", Context.MODE_PRIVATE) + File.separator;
    }

    public static boolean existsFile(Context context, String nombre) {
        return getImageInMemoryFile(context, nombre).exists();
    }

    public static File getImageInMemoryFile(Context context, String nombre) {
        return new File(getPathFotos(context) + nombre);
    }

    /**
     * Downloads an image; null when it cannot be had.
     */
    public static Bitmap getByUrl(String url) {
        // This opens a network connection on the calling thread, so it must run off the UI thread,
        // as ComparteActivity does. try-with-resources closes the stream. decodeStream returns
        // null for data it cannot decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveImageToSD(Bitmap bitmap, Context context, String nombre) {
        File carpeta = new File(getPathFotos(context));
        // Makes the whole folder chain. The result is ignored because the folder may already
        // exist.
        carpeta.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(carpeta, nombre))) {
            // Always writes JPEG at quality 90, whatever the name's extension, so any transparency
            // is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String encodeTobase64(File file) throws IOException {
        // NO_WRAP keeps the whole file on one line, with no line breaks inside the Base64 text.
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    /**
     * Asks camera or gallery. The camera writes into imageUri and answers request 1, the gallery
     * answers request 2.
     */
    public static void selectImage(final Activity activity) {
        final CharSequence[] opciones = {activity.getString(R.string.foto_camara), activity.getString(R.string.foto_galeria)};
        new AlertDialog.Builder(activity).setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // Creates an empty MediaStore image entry for the camera to write into. It is
                    // kept in a static field so the caller's onActivityResult for request 1 can
                    // read the picture from it.
                    imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(i, 1);
                } else {
                    // The gallery's chosen image comes back as the result data of request 2,
                    // unlike the camera, which answers through imageUri.
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                }
            }
        }).show();
    }

    /**
     * The file path of a media Uri; the Uri's own path when no provider answers for it.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = uri.getPath();
        // Asks the provider for the DATA column. When query returns null, the Uri's own path is
        // kept.
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Only the first row is read.
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }

    /**
     * Decodes the image at path, halving its size while it stays at least ancho x alto.
     */
    public static Bitmap decodeBitmapByPath(String path, int ancho, int alto) {
        BitmapFactory.Options opciones = new BitmapFactory.Options();
        opciones.inJustDecodeBounds = true;
        // This pass reads only outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(path, opciones);
        int escala = 1;
        // Doubles the scale while the halved size still covers both targets. For a 3200x2400 file
        // with a target of 800x800, the scale goes 1 to 2 and stops at 4 because 2400/4 = 600 <
        // 800, so the result is decoded at 1600x1200.
        while (opciones.outWidth / (escala * 2) >= ancho && opciones.outHeight / (escala * 2) >= alto) {
            escala *= 2;
        }
        opciones.inJustDecodeBounds = false;
        // inSampleSize keeps a power of two here, so each side is divided by escala.
        opciones.inSampleSize = escala;
        return BitmapFactory.decodeFile(path, opciones);
    }

    public static Bitmap rotateImage(Bitmap bitmap, float grados) {
        Matrix matrix = new Matrix();
        matrix.postRotate(grados);
        // A new bitmap sized to the rotated bounds, with filtering. A 400x300 image turned 90
        // degrees comes back 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Throws count bones out of view's centre over the activity; each fades and is removed.
     */
    public static void showParticles(Activity activity, View view, int count) {
        // The window's decor view serves as an overlay, so the bones fly over all content and not
        // inside the view's own parent.
        final ViewGroup capa = (ViewGroup) activity.getWindow().getDecorView();
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Each bone is 24 dp square, for example 48 px at density 2.0.
        int lado = (int) (24 * activity.getResources().getDisplayMetrics().density);
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            final ImageView iv = new ImageView(activity);
            iv.setImageResource(R.drawable.huesito2);
            capa.addView(iv, new ViewGroup.LayoutParams(lado, lado));
            // Sets the bone's top-left corner at the view's centre in screen coordinates.
            iv.setX(pos[0] + view.getWidth() / 2f);
            iv.setY(pos[1] + view.getHeight() / 2f);
            // Each axis moves by a random amount in [-4*lado, 4*lado). At lado 48 that is -192 to
            // 191 px. The bone fades to 0 over 800 ms.
            iv.animate().translationXBy(random.nextInt(8 * lado) - 4 * lado).translationYBy(random.nextInt(8 * lado) - 4 * lado)
                    .alpha(0).setDuration(800).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Each bone removes itself when its animation ends, so repeated
                            // effects do not pile views onto the decor.
                            capa.removeView(iv);
                        }
                    });
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Always requests, with request code 1. The answer arrives in the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public static void verifyCameraPermissions(Activity activity) {
        // Same as above for the camera, with request code 2.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
    }
}
