package com.rensaren.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import app.browser.RateUsDialog;
import app.ids.ViewIds;
import app.main.core.ui.FeedbackDialog;
import app.main.core.ui.ReviewSentDialog;
import app.media.model.AppInfo;
import app.preferences.PrefKey;
import app.ui.categories.CategoriesFragment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    MainActivity main;

    @Before
    public void start() {
        main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        FirebaseFirestore.instance = null;
    }

    /** Videos played from the Videos tab, then the user comes back from the player. */
    DialogFragment openFilesAndReturn(int files) {
        CategoriesFragment categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
        for (int i = 0; i < files; i++) {
            categories.adapter.getVideosFragment().playFile(new AppInfo("clip" + i + ".mp4"));
        }
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        return shown(RateUsDialog.class);
    }

    DialogFragment shown(Class<?> dialog) {
        ShadowLooper.idleMainLooper();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(dialog.getName());
    }

    @Test
    public void aDislikeBecomesAStoredReview() {
        openFilesAndReturn(2).requireView().findViewById(ViewIds.donTLike).performClick();
        Dialog feedback = shown(FeedbackDialog.class).getDialog();
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) feedback.findViewById(R.id.subject)).setText("Player");
        ((EditText) feedback.findViewById(R.id.review)).setText("It stops at the end");
        ((AlertDialog) feedback).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(shown(ReviewSentDialog.class));

        Map<String, Map<String, Object>> reviews = FirebaseFirestore.getInstance().collection("Reviews").documents;
        assertEquals(1, reviews.size());
        Map<String, Object> review = reviews.values().iterator().next();
        assertEquals("Player", review.get("subject"));
        assertEquals("It stops at the end", review.get("review"));
        assertEquals(2, review.get("rating"));
    }

    @Test
    public void theDialogShowsOnlyAfterTwoFilesAndUntilItWasLiked() {
        assertNull(openFilesAndReturn(1));
        DialogFragment rateUs = openFilesAndReturn(1);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rensaren.files"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        rateUs.requireView().findViewById(ViewIds.like).performClick();
        assertEquals(store.getData(), Shadows.shadowOf(main).getNextStartedActivity().getData());
        assertEquals(2, App.settings.getPrefs().getInt(PrefKey.RATE_US_SHOWN.getValue(), 0));
        assertNull(shown(RateUsDialog.class));
        assertNull(openFilesAndReturn(1));
    }
}
