/*
 * Shows the logo while Firebase Remote Config is fetched, then after a one-second delay opens
 * either the onboarding or the main screen. However the fetch ends, navigation waits for the
 * activity to be in front. If the activity is paused when the delay ends, navigateOnResume is set
 * and onResume makes the move instead. A dynamic link in the launch intent marks the user as
 * activated, and three or more taps on the logo switch on the analytics log flag.
 */
package com.rensaren.files.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.preferences.PrefKey;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.onboarding.OnboardingActivity;

public class SplashScreenActivity extends AppCompatActivity {

    public ImageView logoView;
    public boolean navigateOnResume;
    public boolean isPaused;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public int logoTapCount;
    public FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        logoView = findViewById(R.id.image_view_logo);
        prefs = SplashScreenActivity.this.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reset on each launch; start_tab holds 1 until a successful fetch replaces it.
        prefsEditor.putBoolean("visit_website", false);
        prefsEditor.putInt("start_tab", 1).apply();
        //show analytics logs while tapping on logo image

        logoTapCount = 0;
        logoView.setOnClickListener(v -> {
            logoTapCount += 1;
            // Fires from the third tap onward; further taps rewrite the same true value.
            if (logoTapCount > 2) {
                prefs.edit().putBoolean("shared_prefs_show_analytic_logs", true).apply();
            }
        });

        // Remote config get and store values
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Developer mode is set on a builder and then copied onto the remote config instance's
        // settings.
        configBuilder.developerModeEnabled = true;
        FirebaseRemoteConfigSettings configSettings = configBuilder.build();
        remoteConfig.configSettings.setDeveloperModeEnabled(configSettings.developerModeEnabled);
        // These defaults back getString when nothing has been fetched.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        remoteConfig.fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                remoteConfig.activateFetched();
                prefsEditor = prefs.edit();
                // start_tab must be an integer string; the parsed value overwrites the 1 written
                // at startup.
                prefsEditor.putInt("start_tab", Integer.parseInt(remoteConfig.getString("start_tab"))).apply();
                App.settings.saveRemoteConfig(remoteConfig);
                // Both outcomes wait 1000 ms and then either navigate or defer to onResume, so a
                // failed fetch still leaves the splash screen.
                new Handler().postDelayed(() -> {
                    if (isPaused) {
                        navigateOnResume = true;
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, nextScreen()));
                        finish();
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(() -> {
                    if (isPaused) {
                        navigateOnResume = true;
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, nextScreen()));
                        finish();
                    }
                }, 1000);
            }
        });

        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, pendingDynamicLinkData -> {
            if (pendingDynamicLinkData != null) {
                // Any non-null dynamic link data sets ACTIVATED_USER in the app preferences.
                SharedPreferences.Editor editor = App.settings.getPrefs().edit();
                editor.putBoolean(PrefKey.ACTIVATED_USER.getValue(), true);
                editor.apply();
            }
        });

    }

    /** The onboarding until it was shown once, then the main screen */
    private Class<?> nextScreen() {
        return App.settings.getPrefs().getBoolean(PrefKey.ONBOARDING_IS_SHOWN.getValue(), false) ? MainActivity.class : OnboardingActivity.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // The flag is cleared before navigating, so a later resume cannot start the next screen a
        // second time.
        if (navigateOnResume) {
            navigateOnResume = false;
            startActivity(new Intent(this, nextScreen()));
            finish();
        }
    }

}
