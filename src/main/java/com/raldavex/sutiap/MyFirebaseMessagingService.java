/*
 * Receives Firebase push messages. On API 26 and later it first registers a high-importance
 * notification channel with red light and vibration, then reads the title and body when the
 * message carries a notification part.
 */
package com.raldavex.sutiap;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getData().size();
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O) {
            // Notification channels are required on API 26+
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // Notifications must name the id "my_channel_01" to use this channel. Creating a
            // channel whose id already exists only updates it, so repeating this for every message
            // still leaves one channel.
            NotificationChannel notificationChannel=new NotificationChannel("my_channel_01","Simplified Coding Notification",NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("www.simplifiedcoding.net");
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A data-only message has no notification part.
        if (remoteMessage.getNotification() != null) {
            String title =remoteMessage.getNotification().getTitle();
            String body=remoteMessage.getNotification().getBody();
        }
        System.out.println("MyFirebaseMessagingService.onMessageReceived");
    }
}
