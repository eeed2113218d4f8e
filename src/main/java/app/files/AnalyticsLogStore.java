package app.files;

import android.content.SharedPreferences;

import app.media.model.AnalyticsEvent;
import app.media.model.GaEvent;

import java.util.ArrayList;

/**
 * Storage analytics events outside of standard analytics platform
 */

public class AnalyticsLogStore {

    public ArrayList<AnalyticsEvent> firebaseEvents;
    public ArrayList<GaEvent> gaEvents;


    public String dimension2;
    public String dimension3;
    public String dimension4;
    public String dimension5;


    public void saveEvent(SharedPreferences preferences, String time, String firebaseCategory, String firebaseParameter,
                   String firebaseValue, String mGACategory, String mGAAction, String mGALabel,
                   String mGACustomDimension2, String mGACustomDimension3, String mGACustomDimension4,
                   String mGACustomDimension5) {

        firebaseEvents = new ArrayList();
        gaEvents = new ArrayList();

        if (preferences.getBoolean("shared_prefs_show_analytic_logs", false)) {
            if (!preferences.getString("firebase_logs", "").equals("")) {
                String stringFromPrefs = preferences.getString("firebase_logs", "");
                c.i.e.m ja = new c.i.e.s_2().a(stringFromPrefs).f();
                for (int i = 0; i < ja.size(); i++) {
                    c.i.e.r_2 jo = ja.get(i).g();
                    String logTime = null;
                    if (jo.a("mTime") != null) {
                        logTime = jo.a("mTime").toString();
                    }
                    String logFirebaseCategory = null;
                    if (jo.a("mFirebaseCategory") != null) {
                        logFirebaseCategory = jo.a("mFirebaseCategory").toString();
                    }
                    String logFirebaseParameter = null;
                    if (jo.a("mFirebaseParameter") != null) {
                        logFirebaseParameter = jo.a("mFirebaseParameter").toString();
                    }
                    String logFirebaseValue = null;
                    if (jo.a("mFirebaseValue") != null) {
                        logFirebaseValue = jo.a("mFirebaseValue").toString();
                    }
                    firebaseEvents.add(new AnalyticsEvent(stripQuotes(logTime), stripQuotes(logFirebaseCategory),
                            stripQuotes(logFirebaseParameter), stripQuotes(logFirebaseValue)));
                }

                firebaseEvents = firebaseEvents;
                firebaseEvents.add(new AnalyticsEvent(time, firebaseCategory, firebaseParameter, firebaseValue));

                writeLogs(preferences, firebaseEvents, null);

            } else {
                firebaseEvents.add(new AnalyticsEvent(time, firebaseCategory, firebaseParameter, firebaseValue));
                writeLogs(preferences, firebaseEvents, null);
            }

            // Write ga logs
            if (!preferences.getString("ga_logs", "").equals("")) {
                String stringFromPrefs = preferences.getString("ga_logs", "");
                if (mGACategory != null) {
                    c.i.e.m ja = new c.i.e.s_2().a(stringFromPrefs).f();
                    for (int i = 0; i < ja.size(); i++) {
                        c.i.e.r_2 jo = ja.get(i).g();
                        String logTime = null;
                        if (jo.a("mTime") != null) {
                            logTime = jo.a("mTime").toString();
                        }
                        String logGACategory = null;
                        if (jo.a("mGACategory") != null) {
                            logGACategory = jo.a("mGACategory").toString();
                        }
                        String logGAAction = null;
                        if (jo.a("mGAAction") != null) {
                            logGAAction = jo.a("mGAAction").toString();
                        }
                        String logGALabel = null;
                        if (jo.a("mGALabel") != null) {
                            logGALabel = jo.a("mGALabel").toString();
                        }

                        if (jo.a("mGACustomDimen2") != null) {
                            dimension2 = jo.a("mGACustomDimen2").toString();
                        }
                        if (jo.a("mGACustomDimen3") != null) {
                            dimension3 = jo.a("mGACustomDimen3").toString();
                        }
                        if (jo.a("mGACustomDimen4") != null) {
                            dimension4 = jo.a("mGACustomDimen4").toString();
                        }
                        if (jo.a("mGACustomDimen5") != null) {
                            dimension5 = jo.a("mGACustomDimen5").toString();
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

                    gaEvents = gaEvents;
                    gaEvents.add(new GaEvent(time, mGACategory, mGAAction, mGALabel, mGACustomDimension2,
                            mGACustomDimension3, mGACustomDimension4, mGACustomDimension5));

                    writeLogs(preferences, null, gaEvents);
                }
            } else {
                gaEvents.add(new GaEvent(time, mGACategory, mGAAction, mGALabel, mGACustomDimension2,
                        mGACustomDimension3, mGACustomDimension4, mGACustomDimension5));

                writeLogs(preferences, null, gaEvents);
            }
        }
    }

    public final void writeLogs(SharedPreferences preferences, ArrayList<AnalyticsEvent> firebaseEvents,
                           ArrayList<GaEvent> gaEvents) {
        c.i.e.k gson = new c.i.e.k();
        String json;
        SharedPreferences.Editor editor;
        if (firebaseEvents != null) {
            // firebase json
            json = gson.a(firebaseEvents);
            editor = preferences.edit();
            editor.putString("firebase_logs", json).apply();
        } else {
            // ga json
            json = gson.a(gaEvents);
            editor = preferences.edit();
            editor.putString("ga_logs", json).apply();
        }
    }

    public final String stripQuotes(String str) {
        if (str != null) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }
}
