package com.rensaren.files.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.browser.ui.UrlTextWatcher;
import app.ids.ViewIds;
import app.media.model.SocialLinkResolver;

import com.rensaren.files.App;

import unnamed.BrowserHomeClickListener;

/**
 * The home screen of the browser: the search line, the bookmark tiles, the downloads button and the tutorial guide.
 */
public class BrowserHome extends LinearLayout {

    public Listener listener;
    public SocialLinkResolver bookmarkUrlsHelper = new SocialLinkResolver(App.settings);
    public int currentUrlLength;

    public interface Listener {
        void onUrlSelected(String url);
    }

    public BrowserHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((MonitoringEditText) findViewById(ViewIds.url)).addTextChangedListener(new UrlTextWatcher(this));
        // the tiles in the order of BrowserHomeClickListener's actions
        int[] tiles = {ViewIds.tikTok, ViewIds.showGuide, ViewIds.settings, ViewIds.downloads, ViewIds.linkIcon, ViewIds.soundcloud, ViewIds.soundcloudSecond,
                ViewIds.instagram, ViewIds.odnoklassniki, ViewIds.facebook, ViewIds.twitter, ViewIds.vk, ViewIds.vkSecond, ViewIds.vimeo};
        for (int action = 0; action < tiles.length; action++) {
            findViewById(tiles[action]).setOnClickListener(new BrowserHomeClickListener(action, this));
        }
    }

    public Listener getListener() {
        return listener;
    }

    public int getCurrentUrlLength() {
        return currentUrlLength;
    }

    public void setCurrentUrlLength(int length) {
        currentUrlLength = length;
    }

    /**
     * Shows the downloads button while downloads are queued or running.
     */
    public void setHasDownloads(boolean hasDownloads) {
        findViewById(ViewIds.downloads).setVisibility(hasDownloads ? View.VISIBLE : View.GONE);
    }

    public static void onBookmarkClick(BrowserHome home, String url) {
        if (home.listener != null) {
            home.listener.onUrlSelected(url);
        }
    }

    /**
     * Runs the shine once across the tutorial guide.
     */
    public static void startShineAnimation(BrowserHome home) {
        View guide = home.findViewById(ViewIds.showGuide);
        TranslateAnimation animation = new TranslateAnimation(-guide.getWidth(), guide.getWidth(), 0, 0);
        animation.setDuration(1000);
        home.findViewById(ViewIds.shine).startAnimation(animation);
    }

    public static void hideKeyboard(BrowserHome home) {
        InputMethodManager manager = (InputMethodManager) home.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(home.getWindowToken(), 0);
    }
}
