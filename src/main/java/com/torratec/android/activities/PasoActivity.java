/*
 * Shows one training step for a pet and lets the user start it, then report the finished exercise
 * to the backend. The step, exercise and pet arrive as intent extras, and their fields fill the
 * screen: step number, name, bone count, description, advice and an optional "important" note. A
 * pager with a circle indicator shows the step's phases. Starting the step records a pet/step row
 * in the local table. Finishing sends the ids to the "finalizarEjercicio" service and opens a
 * reward dialog, whose close button leads to AdiestramientoActivity.
 */
package com.torratec.android.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torratec.android.R;
import com.torratec.android.adapters.PasoViewPager;
import com.torratec.android.bd.MascotaPasoTable;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Mascota;
import com.torratec.android.data.MascotaPaso;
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

import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class PasoActivity extends Navigation {

    public Paso paso;
    /**
     * Static, so its value is shared by every instance and kept across recreations; both the page
     * listener and the auto-advance runnable write it.
     */
    private static int currentPage = 0;
    /**
     * The auto-advance runnable sets currentPage back to 0 when it equals this value.
     */
    private static int NUM_PAGES = 0;
    /**
     * Stays null unless the starting intent carries an "ejercicio" extra.
     */
    public Ejercicio ejercicio = null;
    public Mascota mascota = null;
    /**
     * Holds whichever modal was built last; the close listeners dismiss through this field.
     */
    private Dialog dialog;
    private ProgressDialog pd2;

    TextView tvNumero;
    TextView tvNombre;
    TextView tvHuesitos;
    TextView tvDescripcion;
    TextView tvConsejo;
    TextView tvImportante;
    TextView tvTexto;
    LinearLayout llImportante;
    LinearLayout llPasoContainer;
    LinearLayout llPasoRealizar;
    BotonView bvRealizar;
    ViewPager vpFases;
    PasoViewPager adapter;
    Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addViewMenu(R.layout.activity_paso);

        // Each extra is read with get and cast, so the sender must put serialized Paso, Ejercicio
        // and Mascota values under exactly these keys.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paso = (Paso) extras.get("paso");
            ejercicio = (Ejercicio) extras.get("ejercicio");
            mascota = (Mascota) extras.get("mascota");
        }

        llPasoContainer = findViewById(R.id.llPasoContainer);
        llPasoRealizar = findViewById(R.id.llPasoRealizar);
        llImportante = findViewById(R.id.llImportante);
        tvNumero = findViewById(R.id.tvNumero);
        tvNombre = findViewById(R.id.tvNombre);
        tvHuesitos = findViewById(R.id.tvHuesitos);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        tvConsejo = findViewById(R.id.tvConsejo);
        tvImportante = findViewById(R.id.tvImportante);
        bvRealizar = findViewById(R.id.bvRealizar);
        // Hides the start panel, shows the step content, plays a particle effect from the button
        // and inserts a MascotaPaso row built from the pet id, step id and two zeros.
        bvRealizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPasoRealizar.setVisibility(View.GONE);
                llPasoContainer.setVisibility(View.VISIBLE);
                Utils.showParticles(context, bvRealizar, 10);
                MascotaPasoTable mascotaPasoTable = new MascotaPasoTable(context);
                mascotaPasoTable.insert(new MascotaPaso(mascota.getId(), paso.getId(), 0, 0));
            }
        });

        tvNumero.setText(getString(R.string.tv_paso) + " " + paso.getNumero());
        tvNombre.setText(paso.getNombre());
        // Prefixing an empty string turns the count into text, so setText treats it as characters;
        // a bare int would be taken as a resource id.
        tvHuesitos.setText("" + paso.getHuesitos());
        tvDescripcion.setText(paso.getDescripcion());
        tvConsejo.setText(paso.getConsejo());

        // The note shows only when it is non-null, non-empty and not the literal text "null";
        // otherwise its whole block is hidden.
        if (paso.getImportante() != null && !paso.getImportante().equals("") && !paso.getImportante().equals("null")) {
            tvImportante.setText(paso.getImportante());
            llImportante.setVisibility(View.VISIBLE);
        } else {
            llImportante.setVisibility(View.GONE);
        }

        vpFases = findViewById(R.id.vpFases);
        // The adapter builds one page per phase of the step.
        adapter = new PasoViewPager(PasoActivity.this, paso.getFases());
        vpFases.setAdapter(adapter);

        CircleIndicator indicator = findViewById(R.id.indicator);
        // The indicator is bound after the adapter is set, so it draws one dot per phase.
        indicator.setViewPager(vpFases);

        vpFases.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            // Recording the selected page lets the auto-advance continue from where the user
            // swiped.
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        final Handler handler = new Handler();
        // Wraps first, then shows currentPage and increments it. With NUM_PAGES 3 and currentPage
        // 2, page 2 is shown and currentPage becomes 3; the next run resets it to 0 and shows page
        // 0.
        final Runnable Update = new Runnable() {
            public void run()  {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                vpFases.setCurrentItem(currentPage++, true);
            }
        };
        // Created here so onDestroy always has a timer to cancel.
        swipeTimer = new Timer();
    }

    @Override
    protected void onDestroy() {
        // The timer's thread and the pager's sound players are released with the screen.
        swipeTimer.cancel();
        adapter.liberar();
        super.onDestroy();
    }

    /**
     * Sends the exercise, pet and step ids; on success the reward modal opens. The response body
     * itself is not read.
     */
    public void finalizarEjercicio() {
        try {
            JSONObject json = new JSONObject();
            json.put("idejercicio", paso.getIdejercicio());
            json.put("idmascota", mascota.getId());
            json.put("idpaso", paso.getId());

            // An indeterminate progress dialog that the user cannot cancel while the request runs.
            pd2 = ProgressDialog.show(context, "", getString(R.string.procesando), true, false);
            if (!context.isFinishing()) {
                pd2.show();
            }

            WSConnectionImpl wsc = new WSConnectionImpl<>(context, new RequestHelper(UtilsRequest.provideRequestQueue(context)), HeaderHelper.newInstance(context));
            wsc.webservice(new OnRequestDataListener<JSONObject>() {
                @Override public void onResponse(JSONObject entity) {
                    try {
                        // Any exception while building the reward modal is reported as a server
                        // connection error.
                        if (pd2 != null) pd2.dismiss();
                        pintarModalFinal();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastMessages.showToastMessage(context, R.string.error_conexion_servidor);
                    }
                }
                @Override public void onError(BackendError error, String message) {
                    if (pd2 != null) {
                        pd2.dismiss();
                    }
                    // The backend's message is shown to the user as is.
                    ToastMessages.showToastMessage(PasoActivity.this.context, message);
                }
            }, "finalizarEjercicio", JSONObject.class, json);
        } catch (Exception e) {
            // A failure while building the JSON is only logged, and no request is sent.
            e.printStackTrace();
        }
    }

    public void pintarModalFinal(){
        // A full-screen light-theme dialog with a transparent background. It is not cancelable, so
        // only its close button leaves it.
        dialog = new Dialog(PasoActivity.this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
        dialog.setContentView(R.layout.custom_dialog_ejercicio_finalizado);
        dialog.setCancelable(false);

        ImageView ivMedalla = dialog.findViewById(R.id.ivMedalla);
        TextView tvMascota = dialog.findViewById(R.id.tvMascota);
        TextView tvPuntos = dialog.findViewById(R.id.tvPuntos);
        TextView tvMedalla = dialog.findViewById(R.id.tvMedalla);
        TextView tvHuesitos = dialog.findViewById(R.id.tvHuesitos);

        tvMascota.setText(mascota.getNombre() + " " + getString(R.string.tv_ha_conseguido));
        tvHuesitos.setText(paso.getHuesitos() +  " " + getString(R.string.tv_huesitos));
        tvMedalla.setText(getString(R.string.tv_medalla) + " " + ejercicio.getMedalla().getNombre());
        // Picks singular or plural wording: 1 point uses the singular string, while 0 or 5 use the
        // plural one.
        tvPuntos.setText((paso.getPuntos()!=1? paso.getPuntos()+" "+getString(R.string.tv_puntos_experiencia2) :
                paso.getPuntos() + " " + getString(R.string.tv_punto_experiencia2)));

        BotonView bvCerrar = dialog.findViewById(R.id.bvCerrar);

        // The medal image URL is the base photo URL plus the medal's file name. A half-size
        // thumbnail loads first, and the source image is cached on disk.
        Glide.with(context).load(Utils._URL_FOTO_MEDALLA + ejercicio.getMedalla().getFoto()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivMedalla);

        bvCerrar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                // CLEAR_TOP removes activities above an existing AdiestramientoActivity, and this
                // screen then finishes, so back does not return here.
                Intent i = new Intent(context  , AdiestramientoActivity.class);
                i.putExtra("mascota", mascota);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
        });

        dialog.show();
    }

    /**
     * A cancelable message asking the user to repeat the previous step. For step 4 the text names
     * step 3.
     */
    public void pintarModalNoExamen(){
        dialog = new Dialog(PasoActivity.this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_transparente)));
        dialog.setContentView(R.layout.custom_dialog_mensaje);
        dialog.setCancelable(true);

        TextView tvEnhorabuena = dialog.findViewById(R.id.tvEnhorabuena);
        tvEnhorabuena.setText(R.string.tv_ohhh);
        tvTexto = dialog.findViewById(R.id.tvTexto);
        tvTexto.setText(getString(R.string.toast_repite_paso1) + " " + (paso.getNumero()-1) + getString(R.string.toast_repite_paso2));

        BotonView bvCerrar = dialog.findViewById(R.id.bvCerrar);
        bvCerrar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // Back does not pop the stack: it reopens EjercicioActivity with the same pet and
        // exercise, clears activities above it and finishes this screen.
        Intent i = new Intent(context, EjercicioActivity.class);

        i.putExtra("mascota", mascota);
        i.putExtra("ejercicio", ejercicio);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(i);
        finish();
    }
}
