/*
 * Builds a map from each folder under external storage to its parent folder, with both paths
 * relative to the storage root, and saves it as JSON in shared preferences. The constructor starts
 * a background thread that walks the tree with scanDirectories and then writes the map.
 * loadDirectoryMap reads the stored JSON back and starts a new scan when the stored value is
 * empty.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DirectoryIndex {
    public HashMap<String, String> directoryMap;
    public String rootPath = ""+Environment.getExternalStorageDirectory();

    public DirectoryIndex(Context context) {
        directoryMap = new HashMap<>();
        if(context == null)return;
        final Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                scanDirectories("");

                SharedPreferences sharedPref = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                sharedPref.edit().putString("directory_map", toJson(directoryMap)).apply();
            }
        };
        new Thread(searchRunnable).start();

    }

    public final String toJson(HashMap<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    public static HashMap<String, String> loadDirectoryMap(SharedPreferences sharedPrefs, Context ctx) {
        String json = sharedPrefs.getString("directory_map", "");
        // An empty stored value starts a background scan and returns an empty map at once, so the
        // scanned map is only available on a later load. A stored "{}" also starts a scan but is
        // still parsed. A parse failure yields an empty map.
        if (json != null && json.equals("")) {
            new DirectoryIndex(ctx);
            return new HashMap<>();


        } else {
            try {
                if(json.equals("{}")){
                      new DirectoryIndex(ctx);

                }
                ObjectMapper objectMapper = new ObjectMapper();
                return objectMapper.readValue(json, HashMap.class);

            } catch (IOException ex) {
                ex.printStackTrace();}
        }
        return new HashMap<>();
    }

    public String relativePath(String fullPath){
        // Removes the root and the separator after it: with root /storage/emulated/0, the path
        // /storage/emulated/0/Music/Rock gives Music/Rock. A path no longer than the root gives
        // the empty string, so top-level folders map to "" as their parent.
        if(rootPath.length()>=fullPath.length()) return "";
        return fullPath.substring(rootPath.length() + 1);
    }

    public final void scanDirectories(String path) {
        File currentDirectory = new File(Environment.getExternalStorageDirectory() + "/" + path);
        File[] files = currentDirectory.listFiles();

        if(files==null){
            return;}
        for (int i = 0; i < files.length; i++) {
            if ((files[i]).isDirectory()) {
                    directoryMap.put(relativePath(files[i].getPath()),relativePath(files[i].getParent()));
                    scanDirectories(relativePath(files[i].getPath()));
            }
        }
    }
}
