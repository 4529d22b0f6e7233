package com.torratec.android.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torratec.android.R;
import com.torratec.android.adapters.PasoRecyclerAdapter;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.Paso;
import com.torratec.android.request.BackendError;
import com.torratec.android.request.HeaderHelper;
import com.torratec.android.request.OnRequestDataListener;
import com.torratec.android.request.RequestHelper;
import com.torratec.android.request.UtilsRequest;
import com.torratec.android.request.WSConnectionImpl;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actividad que muestra todos los pasos y datos de un ejercicio de una mascota
 */
public class EjercicioActivity extends Navigation {

    // Datos del ejercio/mascota
    public Ejercicio ejercicio = null;
    public Mascota mascota = null;

    // Sonidos
    MediaPlayer mp_ladrido,
            mp_llanto;

    // Vistas
    private RecyclerView rvPasos;
    private ImageView ivMedalla;
    TextView tvNombre, tvConsejo, tvDescripcion, tvPuntos;
    private Dialog dialog;
    private NestedScrollView svContainer;

    // Adaptador de los pasos
    private PasoRecyclerAdapter adapter;

    // Progress
    private ProgressDialog pd2;

    // Lista de pasos
    ArrayList<Paso> pasos;

    // GIF
    public boolean isGif_reproducido; // para comprobar si el gif ha sido reproducido así no se vuelve a repetir en el mismo modal

    /**
     * Metodo principal
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addViewMenu(R.layout.activity_ejercicio);

        // Obtengo los parametros enviados
        Bundle extras = getIntent().getExtras();
        // Without extras, ejercicio and mascota stay null.
        if (extras != null) {
            ejercicio = (Ejercicio) extras.get("ejercicio");
            mascota = (Mascota) extras.get("mascota");
        }

        // Creo los sonidos para utilziarlos mas tarde
        mp_ladrido = MediaPlayer.create(this, R.raw.si_ladrido);
        mp_llanto = MediaPlayer.create(this, R.raw.no_llanto);

        // Obtengo las vistas por su id
        ivMedalla = findViewById(R.id.ivMedalla);
        tvNombre = findViewById(R.id.tvNombre);
        tvConsejo = findViewById(R.id.tvConsejo);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        tvPuntos = findViewById(R.id.tvPuntos);
        svContainer = findViewById(R.id.svContainer);
        rvPasos = findViewById(R.id.rvPasos);
        // With nested scrolling off, the list scrolls together with the outer NestedScrollView
        // instead of on its own.
        rvPasos.setNestedScrollingEnabled(false);

        // Descargo los pasos del ejercicio
        descargarPasos();

        // Muestro los datos del ejercicio
        tvNombre.setText(ejercicio.getNombre());
        tvConsejo.setText(ejercicio.getConsejo());
        tvDescripcion.setText(ejercicio.getDescripcion());

        // Muestro la imagen de la medalla del ejercicio actual, si la tiene
        if (ejercicio != null && ejercicio.getMedalla() != null && ejercicio.getMedalla().getFoto() != null) {

            Glide.with(activity)
                    .load(Utils._URL_FOTO_MEDALLA + ejercicio.getMedalla().getFoto())
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivMedalla);
        }
    }

    /**
     * Método que se ejecuta cada vez que la actividad vuelve a estar en pantalla
     */
    @Override
    public void onResume() {
        super.onResume();

        // Si el adaptador no es null, indico que se ejecute el metodo del adaptador para que cargue de nuevo las vistas
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Método que se ejecuta al destruir la actividad: libera los sonidos
     */
    @Override
    protected void onDestroy() {
        mp_ladrido.release();
        mp_llanto.release();
        super.onDestroy();
    }

    /***
     * Método que carga los pasos (WS) y los muestra
     */
    public void descargarPasos() {

        try {

            // Cargo los datos a enviar al webservice
            JSONObject jsonObject = new JSONObject();
            // Both extras are required here. If either is null, the exception is caught below and
            // no steps are requested.
            jsonObject.put("idejercicio", ejercicio.getId());
            jsonObject.put("idmascota", mascota.getId());

            // Creo mi conexion
            WSConnectionImpl wsc = new WSConnectionImpl(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

            // Llamo al webservice
            wsc.webservice(new OnRequestDataListener<JSONArray>() {
                @Override
                public void onResponse(JSONArray entity) {
                    try {

                        // Convierto la lista recibida a objetos JAVA
                        Type type = new TypeToken<List<Paso>>() {
                        }.getType();
                        // Each response builds a new list and adapter, replacing whatever was
                        // shown before.
                        pasos = new Gson().fromJson(entity.toString(), type);

                        // Paso la lista al adaptador
                        adapter = new PasoRecyclerAdapter(activity, pasos);

                        // Establezco el modo de vista (si quisiera 2 columnas se estable 2 en vez de 1)
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
                        rvPasos.setLayoutManager(mLayoutManager);
                        rvPasos.setItemAnimator(new DefaultItemAnimator());
                        rvPasos.setAdapter(adapter);

                        // Sumo todos los puntos de todos los pasos del ejercicio y los añado al ejercicio
                        Integer suma = 0;
                        for (Paso paso : pasos) {
                            suma += paso.getPuntos();
                        }

                        ejercicio.setPuntos(suma);

                        // Cargo el textView de puntos adecuadamente con el texto singular o plural segun convenga
                        String texto = "";
                        // The singular text is used only for exactly 1 point, so 0 shows the
                        // plural form.
                        if (ejercicio.getPuntos() != 1)
                            texto = ejercicio.getPuntos() + " " + getString(R.string.tv_puntos);
                        else
                            texto = ejercicio.getPuntos() + " " + getString(R.string.tv_punto);

                        tvPuntos.setText(texto);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(BackendError error, String message) {
                    error.toString();
                    ToastMessages.showToastMessage(activity, message);
                }
            }, "getAllPasoByIdejercicio", JSONArray.class, jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Método que edita la mascota para indicar que acaba de completar el paso indicado
     *
     * @param paso
     */
    public void editMascotaPasoWS(final Paso paso) {

        try {

            // Cargo los datos a enviar al webservicie
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idejercicio", paso.getIdejercicio());
            jsonObject.put("idmascota", mascota.getId());
            // The server records this step as completed for this pet and replies with the updated
            // list of steps.
            jsonObject.put("idpaso", paso.getId());

            // Creo el progress activity MODO NO CANCELABLE
            pd2 = ProgressDialog.show(activity, "", getString(R.string.procesando), true, false);

            // Si la actividad NO está finalizando
            if (!activity.isFinishing())
                pd2.show();

            // Creo mi conexion
            WSConnectionImpl wsc = new WSConnectionImpl(activity, new RequestHelper(UtilsRequest.provideRequestQueue(activity)), HeaderHelper.newInstance(activity));

            // Llamo al webservice
            wsc.webservice(new OnRequestDataListener<JSONArray>() {
                @Override
                public void onResponse(JSONArray entity) {

                    try {

                        // Cierro lo ka carga
                        if (pd2 != null)
                            pd2.dismiss();


                        // Convierto la lista recibida a objetos JAVA
                        Type type = new TypeToken<List<Paso>>() {
                        }.getType();
                        pasos = new Gson().fromJson(entity.toString(), type);

                        // Paso la lista al adaptador
                        adapter = new PasoRecyclerAdapter(activity, pasos);

                        // Establezco el modo de vista (si quisiera 2 columnas se estable 2 en vez de 1)
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
                        rvPasos.setLayoutManager(mLayoutManager);
                        rvPasos.setItemAnimator(new DefaultItemAnimator());
                        rvPasos.setAdapter(adapter);

                        // Runs after pasos has been replaced with the server's list, so
                        // getNombrePaso in pintarModalSi looks up the next step in the refreshed
                        // list.
                        pintarModalSi(paso);


                    } catch (Exception e) {
                        // Any failure while parsing or showing the result is reported as a
                        // connection error.
                        e.printStackTrace();
                        ToastMessages.showToastMessage(activity, R.string.error_conexion_servidor);
                    }
                }

                @Override
                public void onError(BackendError error, String message) {

                    // Cierro lo ka carga
                    if (pd2 != null)
                        pd2.dismiss();

                    ToastMessages.showToastMessage(activity, message);
                }
            }, "editMascotaPaso", JSONArray.class, jsonObject);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /***
     * Método que despliega un modal preguntando si el usuario ha realizado o no el paso para desbloquearlo
     *
     * @param paso_actual
     * @param paso_anterior
     */
    public void pintarModalDesbloqueo(final Paso paso_actual, final Paso paso_anterior) {

        // Creo el dialog
        dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
        dialog.setContentView(R.layout.custom_dialog_desbloquear_paso);
        // Not cancelable, so only Si or No can close it. Those two handlers are the only places
        // that reset isGif_reproducido for the next modal.
        dialog.setCancelable(false);

        // Cargo todas las vistas
        final ImageView ivFoto = dialog.findViewById(R.id.ivFoto);
        TextView tvTextoDesbloqueo = dialog.findViewById(R.id.tvTextoDesbloqueo);
        tvTextoDesbloqueo.setText(paso_actual.getTexto_desbloqueo());

        final BotonView bvSi = dialog.findViewById(R.id.bvSi);
        final BotonView bvNo = dialog.findViewById(R.id.bvNo);

        // CREO EL ICONO PLAY SOBRE EL GIF
        ImageView ivPlay = dialog.findViewById(R.id.ivPlay);
        // LOOP_INTRINSIC keeps the loop count stored in the GIF itself. The same target is
        // reused by both click listeners, so a second tap restarts the animation already loaded.
        final GlideDrawableImageViewTarget gifTarget = new GlideDrawableImageViewTarget(ivFoto, GlideDrawable.LOOP_INTRINSIC);

        ivFoto.setOnClickListener(null);
        ivFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Si ya ha sido reproducido lo vuelvo a reproducir sin cargar desde disco o red
                if (isGif_reproducido) {
                    // Restarts the animation held by the target without issuing another Glide
                    // request.
                    gifTarget.onStart();
                }
                // Si no ha sido reproducido una vez en el modal lo cargo y lo reproduzco
                else {
                    Glide.with(activity)
                            .load(Utils._URL_GIF_DESBLOQUEO + paso_actual.getIdejercicio() + "/" + paso_actual.getGif_desbloqueo())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(gifTarget);

                    // This is an activity field, not a per-dialog one. It stays true until Si or
                    // No resets it.
                    isGif_reproducido = true;
                }
            }
        });

        ivPlay.setOnClickListener(null);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Si ya ha sido reproducido lo vuelvo a reproducir sin cargar desde disco o red
                if (isGif_reproducido) {
                    gifTarget.onStart();
                }
                // Si no ha sido reproducido una vez en el modal lo cargo y lo reproduzco
                else {
                    Glide.with(activity)
                            .load(Utils._URL_GIF_DESBLOQUEO + paso_actual.getIdejercicio() + "/" + paso_actual.getGif_desbloqueo())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(gifTarget);

                    isGif_reproducido = true;
                }
            }
        });

        // Muestro el GIF como imagen fija con glide
        Glide.with(activity)
                .load(Utils._URL_GIF_DESBLOQUEO + paso_actual.getIdejercicio() + "/" + paso_actual.getGif_desbloqueo())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivFoto);

        // Detengo el gif
        gifTarget.onStop();

        // ACCIONES
        // -Si: lanzo particles, lanzo sonido, llamo al webservice para desbloquear el paso, cierro modal
        // -No: muestro modal esperando finalizar el paso actual para desbloquear el nuevo
        bvSi.setOnClickListener(new View.OnClickListener() {
            // Confirming marks the previous step as done on the server. That request's reply opens
            // pintarModalSi later, which reassigns dialog, so this modal is dismissed right away,
            // before that can happen.
            @Override
            public void onClick(View v) {

                // Reproduzco el sonido de ladrar
                mp_ladrido.start();

                // Muestro los particles sobra el botón SI
                Utils.showParticles(activity, bvSi, 10);

                // Edito el paso para desbloquearlo
                editMascotaPasoWS(paso_anterior);

                // Cierro el modal
                dialog.dismiss();

                // Indico que no ha sido reproducido el GIF
                isGif_reproducido = false;
            }
        });

        // Si pulsa NO muestro el modal que informa de repetir el paso anterior
        bvNo.setOnClickListener(new View.OnClickListener() {
            // dismiss() must run before pintarModalNo, because pintarModalNo reassigns the shared
            // dialog field. Calling dismiss() afterwards would close the new modal instead of this
            // one.
            @Override
            public void onClick(View v) {
                // reproduzco el sonido llorando
                mp_llanto.start();

                // Cierro el modal
                dialog.dismiss();

                // Despliego el modal que informa de que se debe repetir el paso
                pintarModalNo(paso_actual, paso_anterior);

                // Indico que no ha sido reproducido el GIF
                isGif_reproducido = false;
            }
        });

        // Muestro el modal
        dialog.show();
    }

    /***
     * Método que despliega un dialogo informando de que se debe completar el paso anterior para desbloquear el paso actual
     *
     * @param paso_actual
     * @param paso_anterior
     */
    public void pintarModalNo(final Paso paso_actual, final Paso paso_anterior) {

        // Creo el modal y coloco las vistas responsables del responsive
        dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
        dialog.setContentView(R.layout.custom_dialog_mensaje);
        dialog.setCancelable(false);

        TextView tvTexto = dialog.findViewById(R.id.tvTexto);
        TextView tvEnhorabuena = dialog.findViewById(R.id.tvEnhorabuena);
        tvEnhorabuena.setText(R.string.tv_ohhh);
        // The message names the previous step by its number, because that is the step that has to
        // be repeated.
        tvTexto.setText(getString(R.string.toast_repite_paso1) + " " + paso_anterior.getNumero() + getString(R.string.toast_repite_paso2));

        // OBTENGO las vistas del dialog
        BotonView bvCerrar = dialog.findViewById(R.id.bvCerrar);

        // Establezco los Listener y los botones para cerrar el dialog
        bvCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Muestro el modal
        dialog.show();
    }

    /***
     * Método que despliega un modal informando de que se ha completado el paso correctamente
     */
    public void pintarModalSi(Paso paso) {

        // Creo el modal y coloco las vistas responsables del responsive
        dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
        dialog.setContentView(R.layout.custom_dialog_mensaje);
        // Unlike the other modals, this one can be closed with BACK or by tapping outside.
        dialog.setCancelable(true);

        TextView tvTexto = dialog.findViewById(R.id.tvTexto);

        String puntos = "";
        // Same rule as the exercise total: singular only for exactly 1 point.
        if (paso.getPuntos() != 1)
            puntos = paso.getPuntos() + " " + getString(R.string.snackbar_desb_paso_parte5);
        else
            puntos = paso.getPuntos() + " " + getString(R.string.snackbar_desb_paso_parte5_2);

        String nombre_paso = getNombrePaso(paso);

        tvTexto.setText(getString(R.string.snackbar_desb_paso_parte1) + " " + paso.getHuesitos() + " " + getString(R.string.snackbar_desb_paso_parte2)
                + "\n" + getString(R.string.snackbar_desb_paso_parte3) + " " + nombre_paso
                + "\n" + getString(R.string.snackbar_desb_paso_parte4) + " " + puntos);

        // OBTENGO las vistas del dialog
        BotonView bvCerrar = dialog.findViewById(R.id.bvCerrar);

        // Establezco los Listener y los botones para cerrar el dialog
        bvCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Muestro el modal
        dialog.show();
    }

    /**
     * Método que se ejecuta al presionar la tecla BACK
     */
    @Override
    public void onBackPressed() {

        // Regreso a la actividad anterior(el menu de adiestramiento) y le paso la mascota
        Intent i = new Intent(activity, AdiestramientoActivity.class);
        i.putExtra("mascota", mascota);
        // CLEAR_TOP returns to an existing AdiestramientoActivity and removes the activities above
        // it. The mascota extra lets that screen show the same pet.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        // Closes this screen so BACK from the training menu does not return here.
        finish();
    }

    /***
     * Método que devuelve el nombre del paso siguiente al indicado
     */
    public String getNombrePaso(Paso paso_buscado) {

        String nombre = "";
        boolean encontrado_anterior = false;

        if (paso_buscado != null) {

            // Returns the name of the step that follows paso_buscado in the current pasos order.
            // For ids [4, 7, 9], asking for 7 gives the name of step 9. Asking for 9 (the last),
            // an id not in the list, or null gives "".
            for (Paso paso : pasos) {

                if (encontrado_anterior) {
                    nombre = paso.getNombre();
                    break;
                }

                // getId() is compared through intValue() so the numeric values are matched, not
                // the boxed Integer references.
                if (paso.getId().intValue() == paso_buscado.getId().intValue())
                    encontrado_anterior = true;
            }
        }

        return nombre;
    }
}
