package com.cyvazo.sdk.smartlook.util;

import android.graphics.Bitmap;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.device.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of the sessions, each in a folder named by the session under {@link #cacheDirPath}:
 * config.json (the check answer), init/&lt;record&gt; (init answers), video/&lt;record&gt;/ (frames, their
 * config, record.json, the rendered recording.zip), analytics/&lt;record&gt;/events.json (events to upload)
 * and events/&lt;record&gt;.json (events kept for the record's metadata).
 * In the folder builders, cached is the session cache root (the only one) and create makes the folders.
 */
public final class FileUtils {

    public static String cacheDirPath = new File(AppContextHolder.getContext().getCacheDir(), "smartlook").getPath();

    public static final BitmapWriter bitmapWriter = new BitmapWriter();

    public static final class BitmapWriter {
        public void saveBitmap(Bitmap bitmap, int quality, File file) throws IOException {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
    }

    private static File file(boolean create, File file) {
        if (create) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private static File dir(boolean create, File dir) {
        if (create) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean hasPermission() {
        File dir = new File(cacheDirPath);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static File getSessionDir(boolean cached, boolean create, String sessionName) {
        return dir(create, new File(cacheDirPath, sessionName));
    }

    public static File getVideoDir(boolean cached, boolean create, String sessionName) {
        return dir(create, new File(getSessionDir(cached, false, sessionName), "video"));
    }

    /** The recordings of the session, or the part of them the names lead to */
    public static File getSessionPath(boolean cached, boolean create, String sessionName, String... names) {
        File videoDir = getVideoDir(cached, false, sessionName);
        return dir(create, names.length == 0 ? videoDir : new File(videoDir, String.join(File.separator, names)));
    }

    public static File getEventsFolder(boolean cached, boolean create, String sessionName) {
        return dir(create, new File(getSessionDir(cached, false, sessionName), "analytics"));
    }

    public static File getEventsFolder(boolean cached, boolean create, String sessionName, String recordKey) {
        return dir(create, new File(getEventsFolder(cached, false, sessionName), recordKey));
    }

    public static File getEventsFile(boolean cached, boolean create, String sessionName) {
        return dir(create, new File(getSessionDir(cached, false, sessionName), "events"));
    }

    public static File getEventsFile(boolean cached, boolean create, String sessionName, String recordKey) {
        return file(create, new File(getEventsFile(cached, false, sessionName), recordKey + ".json"));
    }

    public static File getInitResponsesDir(boolean cached, boolean create, String sessionName) {
        return dir(create, new File(getSessionDir(cached, false, sessionName), "init"));
    }

    public static File getConfigFile(boolean create, String sessionName) {
        return file(create, new File(getSessionDir(true, false, sessionName), "config.json"));
    }

    public static File getInitResponseFile(boolean create, String sessionName, String recordKey) {
        return file(create, new File(getInitResponsesDir(true, false, sessionName), recordKey));
    }

    public static File getSessionEventsFile(boolean create, String sessionName, int recordIndex) {
        return file(create, new File(getEventsFolder(true, false, sessionName, String.valueOf(recordIndex)), "events.json"));
    }

    public static File getFrameFile(boolean create, String sessionName, int recordIndex, int frameIndex) {
        return file(create, new File(getSessionPath(true, false, sessionName, String.valueOf(recordIndex)), frameIndex + ".jpg"));
    }

    public static File getVideoConfigFile(boolean create, String sessionName, int recordIndex) {
        return file(create, new File(getSessionPath(true, false, sessionName, String.valueOf(recordIndex)), "config.txt"));
    }

    public static File getVideoJsonConfigFile(boolean create, String sessionName, int recordIndex) {
        return file(create, new File(getSessionPath(true, false, sessionName, String.valueOf(recordIndex)), "config.json"));
    }

    /** The record's metadata */
    public static File getRecordFile(boolean create, String sessionName, int recordIndex) {
        return file(create, new File(getSessionPath(true, false, sessionName, String.valueOf(recordIndex)), "record.json"));
    }

    /** The record's rendered recording */
    public static File getRecordDataFile(boolean create, String sessionName, String recordKey) {
        return file(create, new File(getSessionPath(true, false, sessionName, recordKey), "recording.zip"));
    }

    /** After rendering: the frames are in the recording */
    public static void updateRecordingFiles(boolean cached, boolean create, String sessionName, String recordKey) {
        File[] frames = getSessionPath(cached, create, sessionName, recordKey).listFiles((dir, name) -> name.endsWith(".jpg"));
        for (File frame : frames != null ? frames : new File[0]) {
            frame.delete();
        }
    }

    public static void writeFile(String text, File file) {
        try {
            Files.write(file(true, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DebugUtils.logException("FileUtils", e);
        }
    }

    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static Object readJson(File file, Class<?> type) {
        String json = readFile(file);
        return json != null ? new Gson().fromJson(json, type) : null;
    }

    /** Adds the events to those the file holds */
    public static void writeEvents(File file, List<Event> events) {
        if (events.isEmpty()) {
            return;
        }
        ArrayList<Event> all = readEvents(file);
        all.addAll(events);
        writeFile(new Gson().toJson(all), file);
    }

    /** The events of the file, or of all files of the folder */
    public static ArrayList<Event> readEvents(File file) {
        ArrayList<Event> events = new ArrayList<>();
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        for (File eventsFile : files != null ? files : new File[0]) {
            String json = readFile(eventsFile);
            if (json != null) {
                events.addAll(new Gson().fromJson(json, new TypeToken<ArrayList<Event>>() {}.getType()));
            }
        }
        return events;
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        for (File child : children != null ? children : new File[0]) {
            deleteFile(child);
        }
        file.delete();
    }

    public static boolean hasFiles(File dir) {
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    public static boolean hasContent(File file) {
        return file.length() > 0;
    }

    public static File getIfExists(File file) {
        return file.exists() ? file : null;
    }
}
