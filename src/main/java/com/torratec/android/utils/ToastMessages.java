/*
 * Shows user messages. Plain toasts stay on screen for the long duration. pintarModalMensaje shows
 * a full-window dialog from the custom_dialog_mensaje layout, which puts the text in tvTexto and
 * closes on bvCerrar.
 */
package com.torratec.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torratec.android.R;

public class ToastMessages {

    public static void showToastMessage(Context context, int mensaje) {
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }

    public static void showToastMessage(Context context, String mensaje) {
        Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows mensaje in the app's message modal (custom_dialog_mensaje), closed by its button.
     */
    public static void pintarModalMensaje(Activity activity, String mensaje) {
        // A titleless Theme_Light dialog whose window background is replaced by the
        // dialog_bg_transparente colour. The layout's own panel is what the user sees.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.dialog_bg_transparente)));
        dialog.setContentView(R.layout.custom_dialog_mensaje);
        // Back also closes the modal, not just bvCerrar.
        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.tvTexto)).setText(mensaje);
        dialog.findViewById(R.id.bvCerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
