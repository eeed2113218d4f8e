package com.rensaren.files;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import app.ids.ViewIds;

import com.rensaren.files.activity.SplashScreenActivity;
import com.rensaren.files.activity.onboarding.OnboardingActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android would: the manifest's WorkManager initializer, the launcher activity,
 * then each activity it starts, granting a permission when one is asked for and closing the onboarding with its close
 * view; prints each activity on screen and its visible texts.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts the app from its launcher activity and returns the activity on screen once it settles. */
    public static Activity start(Intent launch) {
        if (WorkManagerImpl.getInstance() == null) {
            // the manifest's providers are created once a process, before its first activity
            Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.rensaren.files.workmanager-init");
        }
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        print(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (int step = 0; step < 10; step++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            ShadowActivity shadow = Shadows.shadowOf(activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                System.out.println("Permission asked: " + Arrays.toString(request.requestedPermissions) + ", granted");
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                answered = request;
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                print(activity);
                continue;
            }
            Intent next = shadow.getNextStartedActivity();
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                System.out.println("Handed to another app: " + next);
                continue;
            }
            activity = (Activity) Robolectric.buildActivity(activityClass(next), next).setup().get();
            print(activity);
            if (activity instanceof OnboardingActivity) {
                System.out.println("Onboarding closed");
                activity.findViewById(ViewIds.close).performClick();
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of a view tree, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void print(Activity activity) {
        String fragments = activity instanceof FragmentActivity
                ? " " + ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : "";
        System.out.println("On screen: " + activity.getClass().getSimpleName() + fragments);
        System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void run() {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }
}
