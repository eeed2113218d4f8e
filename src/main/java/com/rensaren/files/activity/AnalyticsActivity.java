package com.rensaren.files.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.browser.AnalyticLogsFragment;

import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.R;

/**
 * The hidden log viewer of the analytics events: one page for the Firebase events, one for the Google Analytics hits.
 */
public class AnalyticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        ViewPager pager = findViewById(R.id.view_pager_analytic_logs);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putInt("argument_page_number_analytic_logs", position);
                Fragment fragment = new AnalyticLogsFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.analytic_logs_firebase : R.string.analytic_logs_google_analytics);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout_analytic_logs)).setupWithViewPager(pager);
    }
}
