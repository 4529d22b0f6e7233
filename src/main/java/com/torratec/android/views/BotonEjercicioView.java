/*
 * Shows an exercise as a row with name, description, price label, lock icon and a done mark. The
 * constructor reads optional design-time values from XML, and init inflates the layout and applies
 * them. setDatos later overwrites those values from an Ejercicio. setDatos sets the lock, price
 * label, done mark and description on every call, so one instance can be reused for different
 * exercises.
 */
package com.torratec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.utils.MagicTextView;

public class BotonEjercicioView extends LinearLayout {
    /*** VARIABLES ****/
    String bevNombre, bevPtosExp, bevPrecio;
    int bevOuterheight, bevIvCandado;

    View rootView;
    LinearLayout llBoton;
    LinearLayout llContainer;
    MagicTextView magicTextView;
    public TextView tvPtosExp, tvPrecio;
    public ImageView ivFotoEjercicio;
    public ImageView ivCandado;
    public ImageView ivRealizado;

    public BotonEjercicioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BotonEjercicioView,
                0, 0);

        try {
            bevOuterheight = a.getDimensionPixelSize(R.styleable.BotonEjercicioView_bevOuterheight, 0);
            bevNombre = a.getString(R.styleable.BotonEjercicioView_bevNombre);
            bevPtosExp = a.getString(R.styleable.BotonEjercicioView_bevPtosExp);
            bevPrecio = a.getString(R.styleable.BotonEjercicioView_bevPrecio);
            // bevIvCandado holds a drawable resource id read as a plain int. When the attribute is
            // absent it is 0, which means no image is set.
            bevIvCandado = a.getInt(R.styleable.BotonEjercicioView_bevIvCandado, 0);
        } finally {
            a.recycle();
        }

        init(context);
    }
    private void init(Context context) {
        rootView = inflate(context, R.layout.botonview_ejercicio_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        llBoton = rootView.findViewById(R.id.llBoton);
        magicTextView = rootView.findViewById(R.id.mtvText);
        ivCandado = rootView.findViewById(R.id.ivCandado);
        ivFotoEjercicio = rootView.findViewById(R.id.ivFotoEjercicio);
        ivRealizado = rootView.findViewById(R.id.ivRealizado);
        tvPrecio = rootView.findViewById(R.id.tvPrecio);
        tvPtosExp = rootView.findViewById(R.id.tvPtosExp);


        if(bevOuterheight > 0)
        {
            LayoutParams params =(LayoutParams)llContainer.getLayoutParams();
            params.height = bevOuterheight;
            llContainer.setLayoutParams(params);
        }

        magicTextView.setText(bevNombre);
        tvPtosExp.setText(bevPtosExp);
        tvPrecio.setText(bevPrecio);
        if(bevIvCandado > 0) ivCandado.setImageResource(bevIvCandado);
        // The done mark starts hidden; setDatos shows it only for completed exercises.
        ivRealizado.setVisibility(View.GONE);
    }
    public void setDatos(Context context, Ejercicio ejercicio, boolean aplicar_alfa)
    {
        magicTextView.setText(ejercicio.getNombre());
        // Free wins over purchased: an exercise with gratis 1 shows the free label even if
        // isComprado is also true. The null check comes first because comparing a null Integer
        // with 1 would throw on unboxing.
        if(ejercicio.getGratis() != null && ejercicio.getGratis() == 1)
        {
            tvPrecio.setText(R.string.tv_gratis);
            ivCandado.setImageResource(R.drawable.unlocked);
            llContainer.setAlpha(1);
        }
        else if(ejercicio.isComprado())
        {
            tvPrecio.setText(R.string.tv_comprado);
            ivCandado.setImageResource(R.drawable.unlocked);
            llContainer.setAlpha(1);
        }
        else
        {
            tvPrecio.setText(R.string.tv_comprar);
            ivCandado.setImageResource(R.drawable.locked);

            // When aplicar_alfa is false the alpha is not touched, so a locked row keeps whatever
            // alpha it had before.
            if(aplicar_alfa) llContainer.setAlpha(.7f);
        }

        // A null realizado counts as not done and hides the mark.
        if(ejercicio.getRealizado() != null && ejercicio.getRealizado())
        {
            ivRealizado.setVisibility(View.VISIBLE);
        }
        else
        {
            ivRealizado.setVisibility(View.GONE);
        }
        // getDescripcion must be non-null here; trim strips surrounding whitespace before display.
        tvPtosExp.setText(ejercicio.getDescripcion().trim());
    }
}
