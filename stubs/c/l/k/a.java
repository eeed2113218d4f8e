// Stands in for PRDownloader's database helper (obfuscated name): the record of requests, kept in SharedPreferences; a(id) = find.
package c.l.k;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
    public final SharedPreferences prefs;

    public a(Context context) {
        prefs = context.getSharedPreferences("prdownloader_requests", Context.MODE_PRIVATE);
    }

    public d a(int id) {
        String url = prefs.getString(id + ".url", null);
        if (url == null) {
            return null;
        }
        return new d(id, url, prefs.getString(id + ".dirPath", null), prefs.getString(id + ".fileName", null),
                prefs.getLong(id + ".downloadedBytes", 0));
    }

    public void put(d model) {
        prefs.edit().putString(model.a + ".url", model.b)
                .putString(model.a + ".dirPath", model.d)
                .putString(model.a + ".fileName", model.e)
                .putLong(model.a + ".downloadedBytes", model.g).apply();
    }

    public void remove(int id) {
        prefs.edit().remove(id + ".url").remove(id + ".dirPath").remove(id + ".fileName")
                .remove(id + ".downloadedBytes").apply();
    }
}
