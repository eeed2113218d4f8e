// Stands in for Firebase Cloud Messaging's FirebaseMessagingService: a MESSAGING_EVENT intent delivers its extras as a message to onMessageReceived, off the main thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            final Bundle extras = intent.getExtras();
            new Thread(() -> {
                onMessageReceived(new RemoteMessage(extras));
                stopSelf(startId);
            }).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
