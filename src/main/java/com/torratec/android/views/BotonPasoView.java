/*
 * Shows one step of a sequence as a row with number, name, bone count, points, lock icon and done
 * mark. The constructor reads XML attributes and init inflates the layout. setDatos then styles
 * the row from the Paso's estado through checks run in order, where later ones override earlier
 * ones. getEstado must be non-null, since each check calls equals on it.
 */
package com.torratec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torratec.android.R;
import com.torratec.android.data.Paso;
import com.torratec.android.utils.MagicTextView;
import com.torratec.android.utils.Utils;

public class BotonPasoView extends LinearLayout {
    View rootView;
    LinearLayout llContainer, llBoton;
    MagicTextView mtvNumero, mtvNombre, mtvHuesitos, mtvPuntos;
    ImageView ivHuesito, ivRealizado, ivCandado;

    /*** VARIABLES DE DEFINICION DE ALTURA Y TEXTO ****/
    int outerheight;
    String bpvNombre, bpvNumero, bpvHuesitos;


    public BotonPasoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BotonPasoView,
                0, 0);

        try {
            // A height of 0 when the attribute is absent leaves the layout's own height.
            outerheight = a.getDimensionPixelSize(R.styleable.BotonPasoView_outerheight, 0);
            bpvNombre = a.getString(R.styleable.BotonPasoView_bpvNombre);
            bpvNumero = a.getString(R.styleable.BotonPasoView_bpvNumero);
            bpvHuesitos = a.getString(R.styleable.BotonPasoView_bpvHuesitos);
        } finally {
            a.recycle();
        }

        init(context);
    }
    private void init(Context context) {
        rootView = inflate(context, R.layout.botonview_paso_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        llBoton = rootView.findViewById(R.id.llBoton);
        mtvNumero = rootView.findViewById(R.id.mtvNumero);
        mtvNombre = rootView.findViewById(R.id.mtvNombre);
        mtvHuesitos = rootView.findViewById(R.id.mtvHuesitos);
        mtvPuntos = rootView.findViewById(R.id.mtvPuntos);
        ivRealizado = rootView.findViewById(R.id.ivRealizado);
        ivHuesito = rootView.findViewById(R.id.ivHuesito);
        ivCandado = rootView.findViewById(R.id.ivCandado);


        if(outerheight > 0)
        {
            LayoutParams params =(LayoutParams)llContainer.getLayoutParams();
            params.height = outerheight;
            llContainer.setLayoutParams(params);
        }

        mtvNumero.setText(bpvNumero);
    }
    public void setDatos(Context context, Paso paso, boolean realizar)
    {
        // For numero 3 the label reads the tv_paso string, a space, 3 and a colon.
        mtvNumero.setText(context.getString(R.string.tv_paso) + " " + paso.getNumero() + ":");
        mtvNombre.setText(paso.getNombre());
        mtvHuesitos.setText("" + paso.getHuesitos());
        // Only exactly 1 point takes the singular tv_punto string; 0 or 5 take tv_puntos.
        mtvPuntos.setText(paso.getPuntos()+" "+((paso.getPuntos() != null && paso.getPuntos() == 1)? context.getString(R.string.tv_punto) : context.getString(R.string.tv_puntos)));
        // Blocked and to-unlock steps start locked and dimmed to 0.7. Every other state is
        // unlocked at full alpha.
        if(paso.getEstado().equals(Utils._PASO_ESTADO_BLOQUEADO) || paso.getEstado().equals(Utils._PASO_ESTADO_DESBLOQUEAR))
        {
            ivCandado.setImageResource(R.drawable.locked);
            llContainer.setAlpha(.7f);
        }
        else
        {
            ivCandado.setImageResource(R.drawable.unlocked);
            llContainer.setAlpha(1);
        }

        // A to-unlock step is shown unlocked only when realizar is true, and its background and
        // bone image are left as they were. Every other state gets the list background and the
        // plain bone image.
        if(paso.getEstado().equals(Utils._PASO_ESTADO_DESBLOQUEAR))
        {
            if(realizar)
            {
                ivCandado.setImageResource(R.drawable.unlocked);
                llContainer.setAlpha(1);
            }
        }
        else
        {
            llBoton.setBackgroundResource(R.drawable.bg_list_ejercicio);
            ivHuesito.setImageResource(R.drawable.huesito2);
        }

        // In-progress and done steps replace the plain bone with the filled one and colour the
        // count, overriding the image set just above.
        if(paso.getEstado().equals(Utils._PASO_ESTADO_EN_CURSO))
        {
            ivHuesito.setImageResource(R.drawable.huesito_relleno);
            mtvHuesitos.setTextColor(ContextCompat.getColor(context, R.color.paso_relleno));
        }
        else if(paso.getEstado().equals(Utils._PASO_ESTADO_REALIZADO))
        {
            ivHuesito.setImageResource(R.drawable.huesito_relleno);
            mtvHuesitos.setTextColor(ContextCompat.getColor(context, R.color.paso_relleno));
        }


        // Traced for a done step: unlocked, full alpha, list background, filled bone, coloured
        // count and the done mark shown.
        if(paso.getEstado().equals(Utils._PASO_ESTADO_REALIZADO))
        {
            ivRealizado.setVisibility(View.VISIBLE);
        }
        else
        {
            ivRealizado.setVisibility(View.GONE);
        }
    }
}
