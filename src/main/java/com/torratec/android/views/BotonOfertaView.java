/*
 * Shows an offer as a row with name, description, purchase state and a tappable exercises area.
 * setDatos fills the text, switches between the purchased and buy looks, and wires the exercises
 * area to open OfertaDetalleActivity for that offer. That area opens the detail screen only after
 * setDatos has run.
 */
package com.torratec.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.activities.OfertaDetalleActivity;
import com.torratec.android.data.Oferta;
import com.torratec.android.utils.MagicTextView;

public class BotonOfertaView extends LinearLayout {
    /*** VARIABLES ****/
    String bevNombre, bevPtosExp, bevPrecio;
    int bevOuterheight, bevIvCandado;

    View rootView;
    LinearLayout llContainer;
    LinearLayout llEjercicios;
    MagicTextView magicTextView;
    TextView tvDescripcion, tvPrecio;
    public ImageView ivFotoEjercicio;
    public ImageView ivCandado;

    public BotonOfertaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }
    private void init(Context context) {
        rootView = inflate(context, R.layout.botonview_oferta_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        magicTextView = rootView.findViewById(R.id.mtvText);
        ivCandado = rootView.findViewById(R.id.ivCandado);
        tvPrecio = rootView.findViewById(R.id.tvPrecio);
        tvDescripcion = rootView.findViewById(R.id.tvDescripcion);
        ivFotoEjercicio = rootView.findViewById(R.id.ivFotoEjercicio);
        llEjercicios = rootView.findViewById(R.id.llEjercicios);


        if(bevOuterheight > 0)
        {
            LayoutParams params =(LayoutParams)llContainer.getLayoutParams();
            params.height = bevOuterheight;
            llContainer.setLayoutParams(params);
        }

        magicTextView.setText(bevNombre);
        tvDescripcion.setText(bevPtosExp);
        tvPrecio.setText(bevPrecio);
        if(bevIvCandado > 0) ivCandado.setImageResource(bevIvCandado);
    }
    public void setDatos(Activity context, Oferta oferta)
    {
        magicTextView.setText(oferta.getNombre());
        tvDescripcion.setText(oferta.getDescripcion());
        // Offers not yet bought show the locked icon and are dimmed to 0.7 alpha. Bought ones are
        // set back to full alpha so a reused row does not stay dimmed.
        if(oferta.isComprado())
        {
            tvPrecio.setText(R.string.tv_comprado);
            ivCandado.setImageResource(R.drawable.unlocked);
            llContainer.setAlpha(1);
        }
        else
        {
            tvPrecio.setText(R.string.tv_comprar);
            ivCandado.setImageResource(R.drawable.locked);
            llContainer.setAlpha(.7f);
        }

        llEjercicios.setOnClickListener(null);
        // The listener replaces any earlier one and captures this call's context and oferta, so a
        // reused row opens the latest offer.
        llEjercicios.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Oferta travels as the "oferta" extra. Request code 1 is what the calling
                // Activity receives in onActivityResult when the detail screen returns.
                Intent i = new Intent(context, OfertaDetalleActivity.class);
                i.putExtra("oferta", oferta);
                context.startActivityForResult(i, 1);
            }
        });
    }
}
