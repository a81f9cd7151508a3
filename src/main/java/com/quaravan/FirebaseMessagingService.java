/*
 * Receives push messages. Every message's sender and data are logged, and only messages that carry
 * a notification part are shown as a system notification that opens MainsActivity. Each refreshed
 * push token is sent to the backend through ConfigService, synchronously on the calling thread.
 */
package com.quaravan;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.quaravan.api.ConfigService;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Data-only messages are logged here but never shown.
        if(remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        if(remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            showNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        sendRegistrationToServer(token);
    }

    // onNewToken runs on a worker thread, so the request may block it.
    private void sendRegistrationToServer(String pushToken) {
        try {
            // blockingAwait rethrows failures as RuntimeException, and the catch keeps a failed
            // upload from crashing the service. The token is not retried.
            ConfigService.getApi().sendToken(pushToken).blockingAwait();
        } catch (RuntimeException e) {
            Log.w("MyFirebaseMsgService", "Token not sent", e);
        }
    }

    @SuppressLint("NewApi")
    private void showNotification(RemoteMessage rm) {
        Intent mainIntent = new Intent(this, MainsActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0 and the same intent, and FLAG_ONE_SHOT allows the
        // pending intent to be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // From API 26 the builder needs the "chan" channel id, which must match the channel
        // created below.
        Notification.Builder nb = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "chan") : new Notification.Builder(this)).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(rm.getNotification().getTitle())
                .setContentText(rm.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("chan", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists does nothing, so running this for every
            // message is harmless.
            manager.createNotificationChannel(channel);
        }

        // The id is fixed at 0, so each new notification replaces the previous one instead of
        // stacking.
        manager.notify(0, nb.build());
    }
}
