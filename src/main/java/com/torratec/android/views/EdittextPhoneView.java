/*
 * Builds a labelled phone entry with two text fields: a main number field and a separate code
 * field. The constructor reads label, hint and an input-type name, then init inflates the layout
 * and applies them to the main field only, so the code field and its label keep what the layout
 * defines. getText and getTextCode read the two fields independently, and getEt exposes the main
 * field for listeners.
 */
package com.torratec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;

public class EdittextPhoneView extends LinearLayout {
    View rootView;
    LinearLayout llContainer;
    EditText et, etCode;
    TextView tv, tvCode;

    /*** VARIABLES DE DEFINICION DE LABEL Y CAMPO ****/
    String labelText;
    String placeholder;
    String inputType;

    public EdittextPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes come from the EdittextView styleable rather than one of this class's own.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.EdittextView,
                0, 0);

        try {
            labelText = a.getString(R.styleable.EdittextView_labelText);
            placeholder = a.getString(R.styleable.EdittextView_placeholder);
            inputType = a.getString(R.styleable.EdittextView_inputType);
        } finally {
            a.recycle();
        }

        init(context);
    }
    private void init(Context context) {
        rootView = inflate(context, R.layout.edittextview_phone_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        et = rootView.findViewById(R.id.et);
        tv = rootView.findViewById(R.id.tv);
        etCode = rootView.findViewById(R.id.etCode);
        tvCode = rootView.findViewById(R.id.tvCode);

        et.setHint(placeholder);
        tv.setText(labelText);

        int type = getInputType();
        // OR-ing in TYPE_CLASS_TEXT keeps text variations valid: "email" gives 0x20 | 0x01, a text
        // email field.
        et.setInputType(type | InputType.TYPE_CLASS_TEXT);
        et.setTypeface(Typeface.DEFAULT);
        // For "fecha" the OR above would leave a text type, so the type is reset to TYPE_NULL and
        // focus is disabled. The field then takes no typing, and its value has to be set through
        // setText or getEt.
        if(inputType != null && inputType.equals("fecha"))
        {
            et.setInputType( InputType.TYPE_NULL);
            et.setFocusable(false);
        }
    }
    public String getText()
    {
        // Returns the typed text as a String; an empty field gives an empty string.
        return et.getText().toString();
    }

    public String getTextCode()
    {
        // The code is kept apart from the number, so callers join the two if they need the full
        // value.
        return etCode.getText().toString();
    }

    public void setText(String text)
    {
        et.setText(text);
    }

    /**
     * Null or unrecognised names give TYPE_CLASS_TEXT.
     */
    public int getInputType()
    {
        int res = InputType.TYPE_CLASS_TEXT;
        if(inputType != null)
        {
            if(inputType.equals("email"))
            {
                res = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
            else if(inputType.equals("password"))
            {
                res = InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            else if(inputType.equals("phone"))
            {
                res = InputType.TYPE_CLASS_PHONE;
            }
            else if(inputType.equals("fecha"))
            {
                res = InputType.TYPE_NULL;
            }
        }
        return  res;
    }

    public EditText getEt() {
        return et;
    }
}
