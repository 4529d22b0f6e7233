/*
 * Shows the detail of the offer passed in the "oferta" extra: its name, its description, and its
 * exercises as a one-column list that scrolls with the page, all inside the drawer and toolbar
 * frame of `Navigation`. The price text is filled in but kept hidden.
 */
package com.torratec.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.adapters.OfertaEjercicioRecyclerAdapter;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.data.Oferta;

import java.util.ArrayList;

public class OfertaDetalleActivity extends Navigation {
    Oferta oferta = null;
    TextView tvNombre, tvDescripcion, tvConsejo, tvPrecio;
    /**
     * Copy of the offer's exercises; empty when the offer has none.
     */
    ArrayList<Ejercicio> ejercicios;


    NestedScrollView svContainer;
    private OfertaEjercicioRecyclerAdapter adapter;
    private ProgressDialog pd2;
    private RecyclerView rvEjercicios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must follow `super.onCreate`, which sets up the container; the `findViewById` calls
        // below find views from this inflated layout.
        addViewMenu(R.layout.activity_oferta_detalle);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            oferta = (Oferta) extras.get("oferta");
            ejercicios = oferta.getEjercicios() != null ? new ArrayList<>(oferta.getEjercicios()) : new ArrayList<>();
        }

        tvNombre = findViewById(R.id.tvNombre);
        tvConsejo = findViewById(R.id.tvConsejo);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        tvPrecio = findViewById(R.id.tvPrecio);
        svContainer = findViewById(R.id.svContainer);

        rvEjercicios = findViewById(R.id.rvEjercicios);
        // With nested scrolling off, the list moves with the surrounding `NestedScrollView`
        // instead of scrolling on its own.
        rvEjercicios.setNestedScrollingEnabled(false);

        tvNombre.setText(oferta.getNombre());
        tvNombre.setSelected(true);
        tvNombre.setFocusable(true);
        tvNombre.setFocusableInTouchMode(true);
        svContainer.requestFocus();

        tvConsejo.setText(R.string.tv_lista_ejercicios_legend);
        tvDescripcion.setText(oferta.getDescripcion());
        // The price gets a euro sign, but `GONE` hides it and takes no space in the layout.
        tvPrecio.setText(oferta.getPrecio_android() + "€");
        tvPrecio.setVisibility(View.GONE);

        adapter = new OfertaEjercicioRecyclerAdapter(activity, ejercicios);
        // A grid with a span of 1 lays the exercises out as a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
        rvEjercicios.setLayoutManager(mLayoutManager);
        rvEjercicios.setItemAnimator(new DefaultItemAnimator());
        rvEjercicios.setAdapter(adapter);

    }


}
