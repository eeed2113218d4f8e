package com.rensaren.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.ui.categories.CategoriesFragment;
import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheCategoriesScreenOnceStorageIsGranted() {
        Activity activity = Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        assertTrue(activity instanceof MainActivity);
        CategoriesFragment categories = (CategoriesFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_fragment_container);
        TabLayout tabs = categories.requireView().findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(';');
        }
        assertEquals("Videos;Audios;Images;Documents;Downloads;All files;", titles.toString());
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", 0);
        assertEquals(1, events.getInt("start_tab", -1));
    }

    @Test
    public void threeTapsOnTheLogoShowTheAnalyticsLog() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", 0);
        splash.logoView.performClick();
        splash.logoView.performClick();
        assertTrue(!events.getBoolean("shared_prefs_show_analytic_logs", false));
        splash.logoView.performClick();
        assertTrue(events.getBoolean("shared_prefs_show_analytic_logs", true));
    }
}
