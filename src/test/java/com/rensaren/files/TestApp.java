package com.rensaren.files;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as every test starts it (robolectric.properties): each Robolectric test has its own storage
 * folder, while FileProvider keeps the storage root it found first in a static cache; it is cleared first.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
