/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived takes
 * the "texto" entry from the data map and passes it to sendNotification. That method shows the
 * text with the default sound, vibration and maximum priority. Tapping the notification opens
 * SplashActivity with the text in the "notificacion" extra.
 */
package com.torratec.android.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.torratec.android.R;
import com.torratec.android.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GCMFirebaseMessagingService extends FirebaseMessagingService  {

    private NotificationManager mNM;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        getApplicationContext();

        if (remoteMessage.getData() != null) {
            // mensaje is null when the message has no "texto" key, and a notification is still
            // shown without text.
            String mensaje = remoteMessage.getData().get("texto");
            sendNotification(mensaje);
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("notificacion", messageBody);
        // CLEAR_TOP closes any activities above an existing SplashActivity instead of stacking a
        // new one over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means the pending intent can fire only once; FLAG_UPDATE_CURRENT puts this message's text in it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern waits one second, then vibrates for one second.
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setContentTitle("Dog Play")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setStyle(new Notification.BigTextStyle().bigText(messageBody))
                .setVibrate(new long[]{1000, 1000})
                .setContentIntent(pendingIntent);


        // Both branches set the same icon; only Lollipop and later also set the accent colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so a new message replaces the one still shown instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
