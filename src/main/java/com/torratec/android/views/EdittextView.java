/*
 * Compound view that inflates a layout holding a label and a text field and configures both from
 * XML attributes. The constructor reads the attributes first, then init applies them to the
 * inflated children. The inputType attribute string is mapped to Android input-type flags, and the
 * value "fecha" also makes the field non-focusable.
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

public class EdittextView extends LinearLayout {

    LinearLayout llContainer;
    TextView tv;
    EditText et;
    View rootView;
    String labelText;
    String placeholder;
    String inputType;
    Integer lines;

    public EdittextView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);

        TypedArray attr = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.EdittextView,
                0, 0);
        try {
            this.labelText = attr.getString(R.styleable.EdittextView_labelText);
            this.placeholder = attr.getString(R.styleable.EdittextView_placeholder);
            this.inputType = attr.getString(R.styleable.EdittextView_inputType);
            // When the attribute is absent the field shows one line.
            this.lines = attr.getInt(R.styleable.EdittextView_lines, 1);
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            attr.recycle();
        }
        // init runs last because it reads the fields filled above.
        init(context);
    }


    private void init(Context context) {
        rootView = inflate(context, R.layout.edittextview_layout, this);
        llContainer = rootView.findViewById(R.id.llContainer);
        et = rootView.findViewById(R.id.et);
        tv = rootView.findViewById(R.id.tv);


        et.setHint(placeholder);
        tv.setText(labelText);

        int type = getInputType();

        // For example, "email" yields TYPE_TEXT_VARIATION_EMAIL_ADDRESS | TYPE_CLASS_TEXT; the
        // variation flags only apply within the text class.
        et.setInputType(type | InputType.TYPE_CLASS_TEXT);
        et.setTypeface(Typeface.DEFAULT);

        // Date fields are not typed in directly
        if(inputType != null && inputType.equals("fecha")) {
            // This replaces the type set above with TYPE_NULL, so no soft keyboard input reaches
            // the field.
            et.setInputType(InputType.TYPE_NULL);
            et.setFocusable(false);
        }

        et.setLines(lines);
    }

    public String getText(){
        return et.getText().toString();
    }

    public void setText(String text){
        et.setText(text);
    }

    /**
     * A null or unrecognized value falls through to TYPE_CLASS_TEXT; "fecha" maps to TYPE_NULL,
     * which is zero.
     */
    public int getInputType(){
        int type = InputType.TYPE_CLASS_TEXT;
        if(inputType != null) {
            if (inputType.equals("email"))
                type = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

            if (inputType.equals("password"))
                type = InputType.TYPE_TEXT_VARIATION_PASSWORD;

            if (inputType.equals("phone"))
                type = InputType.TYPE_CLASS_PHONE;

            if (inputType.equals("fecha"))
                type = InputType.TYPE_NULL;
        }
        return type;
    }

    public EditText getEt(){
        return et;
    }
}
