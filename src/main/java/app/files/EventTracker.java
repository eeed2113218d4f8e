/*
 * Sends each app event to Firebase Analytics, to a Google Analytics tracker and to a local log
 * kept through AnalyticsLogStore. logEvent and logEventWithValue build the analytics hits, then
 * both call writeLocalLog. writeLocalLog timestamps the event and places an optional
 * custom-dimension value into one of four named columns. Every tracker hit carries the tracker's
 * "cid_adjust_events" value as custom dimension 1. The constructor also sends a one-time first-run
 * hit, guarded by a stored flag.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaren.files.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventTracker {

    public FirebaseAnalytics analytics;
    public Tracker tracker;
    public AnalyticsLogStore logger;
    public SharedPreferences prefs;

    public EventTracker(Context context) {

        analytics = FirebaseAnalytics.getInstance(context);
        tracker = ((App)(context.getApplicationContext())).getTracker();
        logger = new AnalyticsLogStore();
        prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        // The flag is written only after the hit is sent, so later constructions skip it.
        if(!prefs.getBoolean("shared_prefs_event_first_run", false)){

            tracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, tracker.get("cid_adjust_events"))
                    .set("&ec", "system")
                    .set("&ea", "firstrun")
                    .set("&el", "true")
                    .build());

            prefs.edit().putBoolean("shared_prefs_event_first_run", true).apply();

        }

    }

    public  void logEvent(String firebaseParamValue, String firebaseParamKey, String firebaseParamValue2, String firebaseParamKey2, String category, String action, String label, String customDimension, String customDimensionValue){

        Bundle params = new Bundle();
        params.putString(firebaseParamKey, firebaseParamValue);
        params.putString(firebaseParamKey2, firebaseParamValue2);

        // The Firebase event name is the category and action joined by an underscore, for example
        // "player_play".
        String logName = category + "_" + action;

        //send to Firebase, log event in local db and Analytics

        analytics.logEvent(category + "_" + action, params);

        // customDimension is a numeric string: "0" means no extra dimension, and any other value
        // is parsed as the dimension index; a non-numeric string makes Integer.parseInt throw.
        if (customDimension.equals("0")) {

            tracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, tracker.get("cid_adjust_events"))
                    .set("&ec", category)
                    .set("&ea", action)
                    .set("&el", label).build());

        } else {

            tracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, tracker.get("cid_adjust_events"))
                    .setCustomDimension(Integer.parseInt(customDimension), customDimensionValue)
                    .set("&ec", category)
                    .set("&ea", action)
                    .set("&el", label).build());

        }

        // The same parsed index selects the local log column, so "0" fills none of them.
        writeLocalLog(Integer.parseInt(customDimension), customDimensionValue, logName, firebaseParamKey, firebaseParamValue, category, action, label);

    }

    public final void writeLocalLog(int customDimension, String customDimensionValue, String firebaseLabel, String firebaseParamKey, String firebaseParamValue, String category, String action, String label){

        // Only the time of day is recorded, in 24-hour form, without the date.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

        Date now = new Date(System.currentTimeMillis());
        String firebaseTimestamp = formatter.format(now);

        String animation = null;
        String background = null;
        String language = null;
        String theme = null;

        // Indexes 2 to 5 map to animation, background, language and theme; index 4 with value "de"
        // sets language and leaves the rest null. Any other index, including 0 and 1, stores all
        // four as null.
        switch(customDimension){

            case 2:
                animation = customDimensionValue;
                break;

            case 3:
                background = customDimensionValue;
                break;

            case 4:
                language = customDimensionValue;
                break;

            case 5:
                theme = customDimensionValue;
                break;

        }

        logger.saveEvent(prefs, firebaseTimestamp, firebaseLabel, firebaseParamKey, firebaseParamValue, category, action, label, animation, background, language, theme);

    }

    public void logEventWithValue(String firebaseLabel, String firebaseParamValue, String firebaseParamKey, String category, String action, String label, String customDimensionValue, int customDimension){

        Bundle params = new Bundle();
        params.putString(firebaseParamKey, firebaseParamValue);

        analytics.logEvent(firebaseLabel, params);

        // A null value sends a hit with only dimension 1, and a value with a non-null category
        // adds the given dimension. A value with a null category sends no tracker hit, though
        // Firebase and the local log still record it.
        if (customDimensionValue == null) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCustomDimension(1, tracker.get("cid_adjust_events"))
                    .set("&ec", category)
                    .set("&ea", action)
                    .set("&el", label).build());

        } else if ((category != null )) {

            tracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, tracker.get("cid_adjust_events"))
                    .setCustomDimension(customDimension, customDimensionValue)
                    .set("&ec", category)
                    .set("&ea", action)
                    .set("&el", label).build());

        }

        writeLocalLog(customDimension, customDimensionValue, firebaseLabel, firebaseParamKey, firebaseParamValue, category, action, label);

    }

    /**
     * The tracker passed in, not this instance, sends both events.
     */
    public void logStorageUsage(EventTracker eventTracker){

        long freeBytesExternal = Environment.getExternalStorageDirectory().getFreeSpace();
        // Integer division rounds down to whole MiB; 64,000,000,000 bytes gives 61035.
        long freeSizeExternal = freeBytesExternal / (1024 * 1024); // Convert the bytes to Mega bytes (1 MB = 1024 * 1024 bytes)

        long totalBytesExternal = Environment.getExternalStorageDirectory().getTotalSpace();
        long totalSizeExternal = totalBytesExternal / (1024 * 1024);

        // Both calls pass a null value and index 0, so no extra dimension is sent and no local log
        // column is set; used space is total minus free, in MiB.
        eventTracker.logEventWithValue("system", String.valueOf(totalSizeExternal), "local_total", "system", "local_total", String.valueOf(totalSizeExternal), null, 0);
        eventTracker.logEventWithValue("system", String.valueOf(totalSizeExternal - freeSizeExternal), "local_used", "system", "local_used", String.valueOf(totalSizeExternal - freeSizeExternal), null, 0);

    }

}
