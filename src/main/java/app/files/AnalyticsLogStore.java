/*
 * Keeps a private copy of analytics events in SharedPreferences as two JSON arrays, Firebase-style
 * events under firebase_logs and GA-style events under ga_logs, but only while the
 * shared_prefs_show_analytic_logs flag is on. saveEvent reads a stored array, rebuilds each entry
 * as a model object, appends the new event and hands the whole list to writeLogs, which serializes
 * it back with Gson. Stored values are read with JsonElement.toString, so they arrive quoted and
 * go through stripQuotes first. The public dimension fields are scratch space while one GA entry
 * is read, and are reset to null after each entry.
 */
package app.files;

import android.content.SharedPreferences;

import app.media.model.AnalyticsEvent;
import app.media.model.GaEvent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Storage analytics events outside of standard analytics platform
 */

public class AnalyticsLogStore {

    /**
     * Rebuilt from scratch on every saveEvent call; after a call with logging on, it holds the
     * stored Firebase history plus the new event.
     */
    public ArrayList<AnalyticsEvent> firebaseEvents;
    public ArrayList<GaEvent> gaEvents;


    /**
     * Scratch values for one stored GA entry's custom dimensions. Each entry sets only the ones it
     * has, and all four are reset to null after the entry is built, so a missing dimension never
     * inherits the previous entry's value.
     */
    public String dimension2;
    public String dimension3;
    public String dimension4;
    public String dimension5;


    /**
     * Appends one event to each stored history. Both lists are reset first, so nothing builds up
     * in memory across calls. With logging on, the Firebase history is always extended; the GA
     * history is extended when it is empty, or when it has entries and mGACategory is non-null,
     * and is otherwise left untouched. The new time is stored as given, while older entries are
     * read back through stripQuotes.
     */
    public void saveEvent(SharedPreferences preferences, String time, String firebaseCategory, String firebaseParameter,
                   String firebaseValue, String mGACategory, String mGAAction, String mGALabel,
                   String mGACustomDimension2, String mGACustomDimension3, String mGACustomDimension4,
                   String mGACustomDimension5) {

        firebaseEvents = new ArrayList<>();
        gaEvents = new ArrayList<>();

        // With the flag off or absent, nothing is read or written.
        if (preferences.getBoolean("shared_prefs_show_analytic_logs", false)) {
            if (!preferences.getString("firebase_logs", "").equals("")) {
                String stringFromPrefs = preferences.getString("firebase_logs", "");
                // The stored string must be a JSON array of objects; a value of another shape
                // makes getAsJsonArray or getAsJsonObject throw.
                JsonArray ja = JsonParser.parseString(stringFromPrefs).getAsJsonArray();
                for (int i = 0; i < ja.size(); i++) {
                    JsonObject jo = ja.get(i).getAsJsonObject();
                    String logTime = null;
                    if (jo.get("mTime") != null) {
                        // toString keeps the JSON quoting, so a stored value 12:00 comes back
                        // wrapped in quote marks and is unquoted by stripQuotes below.
                        logTime = jo.get("mTime").toString();
                    }
                    String logFirebaseCategory = null;
                    if (jo.get("mFirebaseCategory") != null) {
                        logFirebaseCategory = jo.get("mFirebaseCategory").toString();
                    }
                    String logFirebaseParameter = null;
                    if (jo.get("mFirebaseParameter") != null) {
                        logFirebaseParameter = jo.get("mFirebaseParameter").toString();
                    }
                    String logFirebaseValue = null;
                    if (jo.get("mFirebaseValue") != null) {
                        logFirebaseValue = jo.get("mFirebaseValue").toString();
                    }
                    // Keys missing from an entry stay null, and stripQuotes passes null through
                    // unchanged.
                    firebaseEvents.add(new AnalyticsEvent(stripQuotes(logTime), stripQuotes(logFirebaseCategory),
                            stripQuotes(logFirebaseParameter), stripQuotes(logFirebaseValue)));
                }

                // The new event goes last, so the stored array stays oldest first.
                firebaseEvents.add(new AnalyticsEvent(time, firebaseCategory, firebaseParameter, firebaseValue));

                // Passing null for the GA list makes writeLogs take the Firebase branch.
                writeLogs(preferences, firebaseEvents, null);

            } else {
                // No stored history yet, so the array written holds just this event.
                firebaseEvents.add(new AnalyticsEvent(time, firebaseCategory, firebaseParameter, firebaseValue));
                writeLogs(preferences, firebaseEvents, null);
            }

            // Write ga logs
            if (!preferences.getString("ga_logs", "").equals("")) {
                String stringFromPrefs = preferences.getString("ga_logs", "");
                // With a stored GA history, a null category skips the whole GA step, so the
                // history is neither read nor extended.
                if (mGACategory != null) {
                    JsonArray ja = JsonParser.parseString(stringFromPrefs).getAsJsonArray();
                    for (int i = 0; i < ja.size(); i++) {
                        JsonObject jo = ja.get(i).getAsJsonObject();
                        String logTime = null;
                        if (jo.get("mTime") != null) {
                            logTime = jo.get("mTime").toString();
                        }
                        String logGACategory = null;
                        if (jo.get("mGACategory") != null) {
                            logGACategory = jo.get("mGACategory").toString();
                        }
                        String logGAAction = null;
                        if (jo.get("mGAAction") != null) {
                            logGAAction = jo.get("mGAAction").toString();
                        }
                        String logGALabel = null;
                        if (jo.get("mGALabel") != null) {
                            logGALabel = jo.get("mGALabel").toString();
                        }

                        // Stored keys use the mGACustomDimen prefix, which differs from the
                        // parameter names.
                        if (jo.get("mGACustomDimen2") != null) {
                            dimension2 = jo.get("mGACustomDimen2").toString();
                        }
                        if (jo.get("mGACustomDimen3") != null) {
                            dimension3 = jo.get("mGACustomDimen3").toString();
                        }
                        if (jo.get("mGACustomDimen4") != null) {
                            dimension4 = jo.get("mGACustomDimen4").toString();
                        }
                        if (jo.get("mGACustomDimen5") != null) {
                            dimension5 = jo.get("mGACustomDimen5").toString();
                        }

                        gaEvents.add(new GaEvent(stripQuotes(logTime),
                                stripQuotes(logGACategory), stripQuotes(logGAAction),
                                stripQuotes(logGALabel), stripQuotes(dimension2),
                                stripQuotes(dimension3), stripQuotes(dimension4),
                                stripQuotes(dimension5)));
                        dimension2 = null;
                        dimension3 = null;
                        dimension4 = null;
                        dimension5 = null;
                    }

                    gaEvents.add(new GaEvent(time, mGACategory, mGAAction, mGALabel, mGACustomDimension2,
                            mGACustomDimension3, mGACustomDimension4, mGACustomDimension5));

                    // A null Firebase list sends writeLogs to the GA branch.
                    writeLogs(preferences, null, gaEvents);
                }
            } else {
                // An empty GA history is started even when mGACategory is null.
                gaEvents.add(new GaEvent(time, mGACategory, mGAAction, mGALabel, mGACustomDimension2,
                        mGACustomDimension3, mGACustomDimension4, mGACustomDimension5));

                writeLogs(preferences, null, gaEvents);
            }
        }
    }

    /**
     * Serializes whichever list is given and overwrites the matching key with apply, which commits
     * asynchronously. The Firebase list takes precedence: when it is non-null the GA list is
     * ignored, so writing both takes two calls.
     */
    public final void writeLogs(SharedPreferences preferences, ArrayList<AnalyticsEvent> firebaseEvents,
                           ArrayList<GaEvent> gaEvents) {
        Gson gson = new Gson();
        String json;
        SharedPreferences.Editor editor;
        if (firebaseEvents != null) {
            // firebase json
            json = gson.toJson(firebaseEvents);
            editor = preferences.edit();
            editor.putString("firebase_logs", json).apply();
        } else {
            // ga json
            json = gson.toJson(gaEvents);
            editor = preferences.edit();
            editor.putString("ga_logs", json).apply();
        }
    }

    /**
     * Drops the first and last character, which undoes the quoting added by JsonElement.toString:
     * a quoted abc becomes abc. The input needs at least two characters or substring throws; null
     * is returned as is.
     */
    public final String stripQuotes(String str) {
        if (str != null) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }
}
