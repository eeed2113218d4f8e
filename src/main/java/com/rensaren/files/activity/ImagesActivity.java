/*
 * Shows a swipeable full-screen pager of images and logs analytics events as the user edits or
 * pages. The image URIs come from a shared stream, a viewed URI, or a string array with a start
 * position. onCreate picks the URI source from the intent and prepareItems turns it into uriList
 * and the start index. Only then are the pager and its adapter built, because the adapter's size
 * and fragments read uriList. callingTabIndex, read from the intent, decides which tab name each
 * event carries. The edit button opens a bulleted dialog whose buy action only shows a coming-soon
 * message and logs an event.
 */
package com.rensaren.files.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.files.EventTracker;
import app.fenvetec.reverse.ImagePageFragment;

import com.google.android.material.snackbar.Snackbar;
import com.rensaren.files.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class ImagesActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    public String senderTab;
    /**
     * Raw URIs as received, possibly holding nulls or empty strings; the start position from the
     * intent indexes into this array, not into uriList.
     */
    public String[] uriArray;
    /**
     * uriArray with its null and empty entries removed; it backs the adapter and every page
     * lookup.
     */
    public ArrayList<String> uriList;
    public int currentPosition;
    public String fileExtension;
    public EventTracker eventLogger;
    /**
     * Defaults to 3 when the intent has no calling_tab_index; values outside 1 to 5 map to
     * tab_files in the edit events.
     */
    public int callingTabIndex = 3;

    public static void launch(ArrayList<String> paths, Context context) {

        // The screen always opens at the first item, and neither senderTab nor calling_tab_index
        // is set, so it treats the launch as coming from another app and from tab 3.
        Intent intent = new Intent(context, ImagesActivity.class);
        String[] array = paths.toArray(new String[0]);
        intent.putExtra("list_uris", array);
        intent.putExtra("position", 0);

        if (context != null) {
            context.startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        eventLogger = new EventTracker(this);
        senderTab = getIntent().getStringExtra("senderTab");
        // Without a senderTab extra the launch counts as coming from another app, which triggers
        // the oa_play event further down.
        if (senderTab == null) {
            senderTab = "other_app";
        }
        if (getIntent() != null) {
            callingTabIndex = getIntent().getIntExtra("calling_tab_index", 3);
            if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType() != null) {
                // A shared stream yields one URI; a missing EXTRA_STREAM becomes an empty string,
                // which prepareItems strips, leaving the list empty.
                uriArray = new String[]{Objects.toString(getIntent().getParcelableExtra(Intent.EXTRA_STREAM), "")};
                prepareItems();
            } else {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
                    uriArray = new String[]{getIntent().getData().toString()};
                    prepareItems();
                } else {
                    // In-app launches use the list_uris string array, which may be absent and is
                    // then treated as empty.
                    uriArray = getIntent().getStringArrayExtra("list_uris");
                    prepareItems();

                }

            }

        }
        // Stops before any view wiring, because the pager and the event code all index uriList.
        if (uriList.isEmpty()) {
            finish(); // no image was handed over
            return;
        }
        findViewById(R.id.edit).setOnClickListener(v -> {
            String currentTab = "";
            // Maps the calling tab to an event name: 1 is video, 2 audio, 3 images, 4 docs, 5
            // downloads, and anything else files; the buy handler repeats the same mapping.
            switch (callingTabIndex) {
                case 1:
                    currentTab = "tab_video";
                    break;
                case 2:
                    currentTab = "tab_audio";
                    break;
                case 3:
                    currentTab = "tab_images";
                    break;
                case 4:
                    currentTab = "tab_doc";
                    break;
                case 5:
                    currentTab = "tab_downloads";
                    break;
                default:
                    currentTab = "tab_files";
                    break;
            }
            eventLogger.logEventWithValue(currentTab, fileExtension, "edit", currentTab, "edit", fileExtension, null, 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.image_edit_title).setPositiveButton(R.string.buy, (dialog, which) -> {
                Snackbar.make(v, R.string.coming_soon, Snackbar.LENGTH_LONG).show();
                String tabName = "";
                switch (callingTabIndex) {
                    case 1:
                        tabName = "tab_video";
                        break;
                    case 2:
                        tabName = "tab_audio";
                        break;
                    case 3:
                        tabName = "tab_images";
                        break;
                    case 4:
                        tabName = "tab_doc";
                        break;
                    case 5:
                        tabName = "tab_downloads";
                        break;
                    default:
                        tabName = "tab_files";
                        break;
                }
                eventLogger.logEventWithValue(tabName, fileExtension, "buy", tabName, "buy", fileExtension, null, 0);
            }).setNegativeButton(R.string.cancel, null);
            String[] lines = getString(R.string.image_edit_desc).split("\n");
            // Converts 10 dp to pixels for the bullet gap; for example, density 2.0 gives 20 px.
            int gapWidth = (int) (getResources().getDisplayMetrics().density * 10);
            SpannableStringBuilder message = new SpannableStringBuilder();
            // Each line of image_edit_desc gets its own BulletSpan, and newlines go only between
            // lines, so no empty bullet trails the message.
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                SpannableString bulletLine = new SpannableString(line);
                bulletLine.setSpan(new BulletSpan(gapWidth), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.append(bulletLine);
                if (i + 1 < lines.length) message.append("\n");
            }
            builder.setMessage(message).create().show();
        });

        viewPager = findViewById(R.id.view_pager_images);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Set before the page listener is registered, so this first selection raises no
        // onPageSelected; the logPlayEvent(currentPosition) call at the end covers it.
        viewPager.setCurrentItem(currentPosition);

        if (senderTab.equals("other_app")) {
            // For launches from another app, the extension of the first URI is logged, not that of
            // the current one.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uriList.get(0));
            eventLogger.logEventWithValue("undefined_tab", extension, "oa_play", "undefined_tab", "oa_play", extension, null, 0);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates fileExtension so that later edit and buy events use the page now shown.
                fileExtension = MimeTypeMap.getFileExtensionFromUrl(uriList.get(position));
                // Only tabs 3, 5 and 6 log a play event; other tabs go straight to logPlayEvent.
                switch (callingTabIndex) {
                    case 3:
                        eventLogger.logEventWithValue("tab_images", fileExtension, "play", "tab_images", "play", fileExtension, null, 0);
                        break;
                    case 5:
                        eventLogger.logEventWithValue("tab_downloads", fileExtension, "play", "tab_downloads", "play", fileExtension, null, 0);
                        break;
                    case 6:
                        eventLogger.logEventWithValue("tab_files", fileExtension, "play", "tab_files", "play", fileExtension, null, 0);
                        break;
                    default:
                        break;
                }
                logPlayEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        logPlayEvent(currentPosition);
    }

    public final void logPlayEvent(int position) {
        // Only URIs containing VideoDownloaderPro count as browser plays, and only for tabs 3 and
        // 6.
        if (uriList.get(position).contains("VideoDownloaderPro")) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uriList.get(position));
            switch (callingTabIndex) {
                case 3:
                    eventLogger.logEventWithValue("tab_images", extension, "browser_play", "tab_images", "browser_play", extension, null, 0);
                    break;
                case 6:
                    eventLogger.logEventWithValue("tab_files", extension, "browser_play", "tab_files", "browser_play", extension, null, 0);
                    break;
                default:
                    break;
            }
        }
    }

    public final void prepareItems() {
        // A missing array is treated as empty, so the removal and the checks below never see null.
        uriList = new ArrayList<>(Arrays.asList(uriArray != null ? uriArray : new String[0]));
        // Removes every empty string and every null, not just the first match of each.
        uriList.removeAll(Arrays.asList("", null));
        if (uriList.isEmpty()) {
            return;
        }
        int initiallySelectedPosition = getIntent().getIntExtra("position", 0);
        int positionOffset = 0;
        // Converts the start position from an index in uriArray to one in uriList by counting the
        // removed entries before it. For example, ["a", "", "b"] with position 2 has one gap
        // before it, so currentPosition becomes 1, which points at "b".
        for (int i = 0; i < initiallySelectedPosition; i++) {
            if (uriArray[i] == null || uriArray[i].isEmpty()) {
                positionOffset += 1;
            }
        }
        currentPosition = initiallySelectedPosition - positionOffset;
        // Seeds fileExtension for the edit button before any page change.
        fileExtension = MimeTypeMap.getFileExtensionFromUrl(uriList.get(currentPosition));
    }

    /**
     * Builds a new ImagePageFragment for each position, carrying the URI string under
     * argument_page_number.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return uriList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            String uriStr = uriList.get(position);
            // The entry is parsed and turned back into a string, so the fragment receives Uri's
            // string form of it.
            Uri uri = Uri.parse(uriStr);
            Fragment fragment = new ImagePageFragment();
            Bundle args = new Bundle();
            args.putString("argument_page_number", uri.toString());
            fragment.setArguments(args);
            return fragment;
        }

    }
}
