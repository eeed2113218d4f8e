// Stands in for Firebase Dynamic Links' FirebaseDynamicLinks: no link server; the link is the one the intent carries, if any.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    public static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<Uri> getDynamicLink(Intent intent) {
        return new Task<>(intent.getData());
    }
}
