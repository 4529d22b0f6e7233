/*
 * Builds a button-like row from XML attributes: an optional icon drawable, a text shown in a
 * MagicTextView and an optional fixed height. The constructor reads the attributes and recycles
 * the TypedArray before init inflates the layout and applies them.
 */
package com.torratec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torratec.android.R;
import com.torratec.android.utils.MagicTextView;

public class Boton2View extends LinearLayout {
    View rootView;
    LinearLayout llContainer;
    ImageView ivIcono;
    MagicTextView magicTextView;

    /*** VARIABLES DE DEFINICION DE ALTURA Y TEXTO ****/
    int outerheight;
    String innerText;
    Drawable ivSrc;

    public Boton2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Boton2View,
                0, 0);

        try {
            // A missing height gives 0, which init treats as keeping the layout's own height.
            outerheight = a.getDimensionPixelSize(R.styleable.Boton2View_outerheight, 0);
            innerText = a.getString(R.styleable.Boton2View_innerText);
            ivSrc = a.getDrawable(R.styleable.Boton2View_ivSrc);
        } finally {
            a.recycle();
        }

        // init runs after the attributes are read because it depends on outerheight, innerText and
        // ivSrc.
        init(context);
    }
    private void init(Context context) {
        rootView = inflate(context, R.layout.boton2view_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        magicTextView = rootView.findViewById(R.id.mtvText);
        ivIcono = rootView.findViewById(R.id.ivIcono);

        if(ivSrc != null && !ivSrc.equals(""))ivIcono.setImageDrawable(ivSrc);

        if(outerheight > 0)
        {
            // The cast assumes llContainer's layout params are LinearLayout.LayoutParams. Setting
            // them again is what makes the new height take effect.
            LayoutParams params =(LayoutParams)llContainer.getLayoutParams();
            params.height = outerheight;
            llContainer.setLayoutParams(params);
        }

        // innerText is null when the attribute is left out of the XML.
        magicTextView.setText(innerText);
    }
}
