package com.rensaren.files.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.browser.AnalyticLogsFragment;
import app.files.EventTracker;
import app.media.model.GaEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLogTest {

    @Test
    public void loggedEventsAreListedAndCleared() {
        MainActivity main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", 0);
        events.edit().putBoolean("shared_prefs_show_analytic_logs", true).apply();
        int hits = ((App) main.getApplication()).getTracker().hits.size();
        main.onAnalyticsEvent("system", "", "rate_banner", "system", "rate_banner", "", "0", "");
        main.onHomeRequested();
        ShadowLooper.idleMainLooper();
        java.util.List<android.util.Pair<String, android.os.Bundle>> logged = FirebaseAnalytics.getInstance(main).events;
        assertEquals("system", logged.get(logged.size() - 1).first);
        assertEquals(hits + 1, ((App) main.getApplication()).getTracker().hits.size());

        View downloads = main.getSupportFragmentManager().findFragmentByTag("downloads").requireView();
        downloads.findViewById(R.id.button_intercom_test).performClick();
        assertEquals(1, Intercom.client().messengerOpenCount);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.button_analytic).getVisibility());
        downloads.findViewById(R.id.button_analytic).performClick();
        AnalyticsActivity logs = Robolectric.buildActivity(AnalyticsActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView firebase = logs.findViewById(R.id.recycler_view_analytic_logs_firebase);
        assertEquals(1, firebase.getAdapter().getItemCount());
        ((ViewPager) logs.findViewById(R.id.view_pager_analytic_logs)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        RecyclerView ga = logs.findViewById(R.id.recycler_view_analytic_logs_ga);
        assertEquals(1, ga.getAdapter().getItemCount());

        ((View) ga.getParent()).findViewById(R.id.button_clear_logs).performClick();
        assertEquals(0, ga.getAdapter().getItemCount());
        assertEquals("", events.getString("ga_logs", null));
        assertEquals(1, firebase.getAdapter().getItemCount());
    }

    @Test
    public void eventsKeepTheirFieldsThroughTheJsonLog() {
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", 0);
        events.edit().putBoolean("shared_prefs_show_analytic_logs", true).apply();
        EventTracker tracker = new EventTracker(RuntimeEnvironment.getApplication());
        tracker.logEvent("tab_video", "source", "mp4", "format", "play", "tab_video", "mp4", "2", "slide");
        tracker.logEventWithValue("system", "4096", "local_total", "system", "local_total", "4096", null, 0);

        AnalyticsActivity logs = Robolectric.buildActivity(AnalyticsActivity.class).setup().get();
        AnalyticLogsFragment firebase = (AnalyticLogsFragment) logs.getSupportFragmentManager().getFragments().get(0);
        assertEquals("play_tab_video/source/tab_video", firebase.firebaseLogs.get(0).category + "/" + firebase.firebaseLogs.get(0).action + "/" + firebase.firebaseLogs.get(0).label);
        AnalyticLogsFragment page = (AnalyticLogsFragment) logs.getSupportFragmentManager().getFragments().get(1);
        assertEquals(2, page.gaLogs.size());
        GaEvent played = page.gaLogs.get(0);
        assertEquals("play/tab_video/mp4/slide", played.category + "/" + played.action + "/" + played.label + "/" + played.customDimen2);
        GaEvent total = page.gaLogs.get(1);
        assertEquals("local_total/4096/null", total.action + "/" + total.label + "/" + total.customDimen2);

        // the page's view made again (as a pager does with a page it left) lists each event once
        logs.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        logs.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, page.gaLogs.size());
    }
}
