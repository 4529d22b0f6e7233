/*
 * Shows one pet's ranking row. init inflates the layout and caches its views, and setDatos fills
 * the pet's name, its rank number and a points label. No XML attributes are read here.
 */
package com.torratec.android.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.data.Mascota;
import com.torratec.android.utils.MagicTextView;

public class BotonRankingView extends LinearLayout {
    /*** VARIABLES ****/
    String bevNombre, bevDescripcion, bevPrecio;
    int bevOuterheight, bevIvCandado;

    View rootView;
    LinearLayout llContainer;
    MagicTextView magicTextView;
    TextView tvPuntos;
    MagicTextView mtvNumero;
    public ImageView ivFoto;
    public ImageView ivCandado;

    public BotonRankingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }
    private void init(Context context) {
        rootView = inflate(context, R.layout.botonview_ranking_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        magicTextView = rootView.findViewById(R.id.mtvText);
        mtvNumero = rootView.findViewById(R.id.mtvNumero);
        ivCandado = rootView.findViewById(R.id.ivCandado);
        ivFoto = rootView.findViewById(R.id.ivFoto);
        tvPuntos = rootView.findViewById(R.id.tvPuntos);

    }
    /**
     * The photo and lock images are public and not set here, so callers fill them.
     */
    public void setDatos(Activity context, Mascota mascota, int position)
    {
        magicTextView.setText(mascota.getNombre());
        // position is shown exactly as passed, so the caller decides whether ranks start at 0 or
        // 1.
        mtvNumero.setText(""+position);
        // Only a score of exactly 1 uses the singular tv_punto string; 0 gives "0" followed by
        // tv_puntos.
        tvPuntos.setText((mascota.getPuntos() != 1)? mascota.getPuntos()+" "+context.getString(R.string.tv_puntos) : mascota.getPuntos()+" "+context.getString(R.string.tv_punto));
    }
}
