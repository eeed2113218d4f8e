package com.rensaren.files.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.ids.ViewIds;
import app.preferences.PrefKey;

import com.rd.PageIndicatorView;
import com.rensaren.files.App;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.ui.CustomViewPager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** A finger dragged from right to left across the pager. */
    static void swipe(View pager) {
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float[] xs = {pager.getWidth() - 10f, pager.getWidth() * 0.7f, pager.getWidth() * 0.4f, 10f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, action, xs[i], y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(pager);
    }

    /** Lets the page scroll run to its end (the frames that draw it don't come under Robolectric). */
    static void settle(View pager) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
    }

    @Test
    public void fourPagesThenCloseOpensTheApp() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        CustomViewPager pager = onboarding.findViewById(ViewIds.onboardingPager);
        PageIndicatorView indicator = onboarding.findViewById(ViewIds.pageIndicatorView);
        onboarding.findViewById(ViewIds.swipeText).performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(4, indicator.getCount());
        for (int page = 2; page <= 4; page++) {
            swipe(pager);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page - 1, indicator.getSelection());
        }
        onboarding.findViewById(ViewIds.close).performClick();
        assertTrue(App.settings.getPrefs().getBoolean(PrefKey.ONBOARDING_IS_SHOWN.getValue(), false));
        assertTrue(onboarding.isFinishing());
        Intent next = Shadows.shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
