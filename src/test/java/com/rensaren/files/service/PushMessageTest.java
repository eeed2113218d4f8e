package com.rensaren.files.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: a push message handed to FCMService is posted as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushMessageIsPostedWithItsTitleTextAndImage() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                    .putExtra("from", "sender").putExtra("gcm.n.title", "News").putExtra("gcm.n.body", "Something new to download")
                    .putExtra("gcm.n.image", "http://127.0.0.1:" + server.getAddress().getPort() + "/news.png");
            Robolectric.buildService(FCMService.class, message).create().startCommand(0, 1);

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            for (int wait = 0; wait < 100 && posted.isEmpty(); wait++) {
                Thread.sleep(100);
                posted = shadowOf(manager).getAllNotifications();
            }
            assertEquals("News", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Something new to download", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertNotNull(posted.get(0).getLargeIcon());
        } finally {
            server.stop(0);
        }
    }
}
