package com.torratec.android.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button (bv* ids); its text comes from android:text.
 */
public class BotonView extends AppCompatButton {

    public BotonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
