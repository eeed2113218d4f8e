package com.rensaren.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.ui.categories.CategoriesFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.SplashScreenActivity;
import com.rensaren.files.activity.onboarding.OnboardingActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theFirstStartGoesThroughTheOnboardingToTheCategoriesScreenAndTheNextStraightToIt() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(OnboardingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity activity = Launcher.start(launch);
        assertTrue(activity instanceof MainActivity);
        CategoriesFragment categories = (CategoriesFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_fragment_container);
        TabLayout tabs = categories.requireView().findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(';');
        }
        assertEquals("Videos;Audios;Images;Documents;Downloads;All files;", titles.toString());
        assertEquals(R.id.action_finished, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_bar)).getSelectedItemId());
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", 0);
        assertEquals(1, events.getInt("start_tab", -1));

        splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashPausedWhenItsTimeComesGoesOnOnceItIsBack() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().pause();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.pause().resume();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void threeTapsOnTheLogoShowTheAnalyticsLog() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs_events", 0);
        splash.logoView.performClick();
        splash.logoView.performClick();
        assertTrue(!events.getBoolean("shared_prefs_show_analytic_logs", false));
        splash.logoView.performClick();
        assertTrue(events.getBoolean("shared_prefs_show_analytic_logs", false));
    }
}
