/*
 * Builds a labelled autocomplete field from XML attributes. The constructor reads label text, hint
 * and an input-type name, then init inflates the layout and applies them. getInputType maps the
 * name to Android InputType flags. getAtv exposes the inner AutoCompleteTextView so callers can
 * attach adapters or listeners. The attribute fields must be filled before init runs, because init
 * reads them.
 */
package com.torratec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;

public class AutocompleteView extends LinearLayout {
    View rootView;
    LinearLayout llContainer;
    AutoCompleteTextView atv;
    TextView tv;

    /*** VARIABLES DE DEFINICION DE LABEL Y CAMPO ****/
    String labelText;
    String placeholder;
    String inputType;

    public AutocompleteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes missing from the XML come back as null from getString. Recycling in finally
        // returns the TypedArray to the pool even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AutocompleteView,
                0, 0);

        try {
            labelText = a.getString(R.styleable.AutocompleteView_labelText);
            placeholder = a.getString(R.styleable.AutocompleteView_placeholder);
            inputType = a.getString(R.styleable.AutocompleteView_inputType);
        } finally {
            a.recycle();
        }

        init(context);
    }
    private void init(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // rootView is the widget itself.
        rootView = inflate(context, R.layout.autocompleteview_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        atv = rootView.findViewById(R.id.atv);
        tv = rootView.findViewById(R.id.tv);

        atv.setHint(placeholder);
        tv.setText(labelText);

        int type = getInputType();
        // OR-ing in TYPE_CLASS_TEXT keeps variations inside the text class: "password" gives 0x80
        // | 0x01, a text password field.
        atv.setInputType(type | InputType.TYPE_CLASS_TEXT);
        atv.setTypeface(Typeface.DEFAULT);
        // This branch is needed because the OR above turns TYPE_NULL into TYPE_CLASS_TEXT. It
        // resets the field to TYPE_NULL for "fecha".
        if(inputType != null && inputType.equals("fecha"))
        {
            atv.setInputType( InputType.TYPE_NULL);
        }
    }
    public String getText()
    {
        return atv.getText().toString();
    }

    public void setText(String text)
    {
        atv.setText(text);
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

    public AutoCompleteTextView getAtv() {
        return atv;
    }
}
