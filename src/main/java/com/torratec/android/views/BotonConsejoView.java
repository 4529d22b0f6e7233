/*
 * Shows one advice group as a row. init inflates the layout and caches its child views, and
 * setDatos fills the title and description from a Consejogrupo. No XML attributes are read, so the
 * row stays as the layout defines it until setDatos is called.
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
import com.torratec.android.data.Consejogrupo;
import com.torratec.android.utils.MagicTextView;

public class BotonConsejoView extends LinearLayout {
    /*** VARIABLES ****/
    String bevNombre, bevDescripcion, bevPrecio;
    int bevOuterheight, bevIvCandado;

    View rootView;
    LinearLayout llContainer;
    MagicTextView magicTextView;
    TextView tvDescripcion;
    public ImageView ivFotoConsejo;
    public ImageView ivCandado;

    public BotonConsejoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }
    private void init(Context context) {
        // rootView ends up as this view because the layout is attached to it.
        rootView = inflate(context, R.layout.botonview_consejo_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        magicTextView = rootView.findViewById(R.id.mtvText);
        ivCandado = rootView.findViewById(R.id.ivCandado);
        ivFotoConsejo = rootView.findViewById(R.id.ivFotoConsejo);
        tvDescripcion = rootView.findViewById(R.id.tvDescripcion);

    }
    /**
     * ivFotoConsejo and ivCandado are left untouched here and are public, so callers fill them
     * directly.
     */
    public void setDatos(Activity context, Consejogrupo consejo)
    {
        magicTextView.setText(consejo.getNombre());
        tvDescripcion.setText(consejo.getDescripcion());
    }
}
