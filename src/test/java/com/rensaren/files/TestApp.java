package com.rensaren.files;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as every test starts it (robolectric.properties): each Robolectric test has its own storage
 * folder, while FileProvider keeps the storage root it found first in a static cache, and WorkManager the instance
 * its initializer made for an earlier test's app; both are cleared first, as in a new process.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            workManager.setAccessible(true);
            workManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
