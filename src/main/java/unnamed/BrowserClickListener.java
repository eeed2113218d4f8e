/*
 * One click listener class serves four browser-screen buttons, and the actionId given at
 * construction picks the action. Action 0 ends the tutorial and hides whichever guide is up.
 * Action 1 shows the page again and reloads the fragment's current URL. Action 2 calls the
 * fragment's static URL loader, and action 3 asks the listener for the home screen. Actions 1 and
 * 3 also report an analytics event when a listener is set.
 */
package unnamed;

import android.view.View;

import app.ids.ViewIds;
import app.browser.BrowserFragment;
import app.browser.BrowserFragment.BrowserFragmentListener;

import com.rensaren.files.ui.LollipopFixedWebView;

public final class BrowserClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0 to 3 are handled, and any other value throws on each
     * click.
     */
    public final int actionId;
    public final BrowserFragment fragment;

    public BrowserClickListener(int actionId, BrowserFragment fragment) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                if (this.fragment.inTutorial) {
                    // The button guide is checked first, so only it is hidden when it is shown;
                    // otherwise the downloaded guide is hidden.
                    if (this.fragment.buttonGuideShown) {
                        this.fragment.inTutorial = false;
                        this.fragment.hideButtonGuide();
                        return;
                    }
                    this.fragment.inTutorial = false;
                    this.fragment.hideDownloadedGuide();
                    return;
                }
                return;
            case 1:
                BrowserFragment.showPage(this.fragment);
                ((LollipopFixedWebView) this.fragment.findCachedViewById(ViewIds.webView)).loadUrl(this.fragment.currentUrl);
                // The listener is read fresh on each click, so a null listener only skips the
                // analytics event after the reload.
                BrowserFragmentListener browserFragmentListener = this.fragment.listener;
                if (browserFragmentListener != null) {
                    browserFragmentListener.onAnalyticsEvent("browser", "", "home_click", "browser", "home_click", "", "0", "");
                    return;
                }
                return;
            case 2:
                BrowserFragment.loadUrlOrDefault(this.fragment, null, 1);
                return;
            case 3:
                BrowserFragmentListener homeListener = this.fragment.listener;
                if (homeListener != null) {
                    homeListener.onHomeRequested();
                }
                BrowserFragmentListener analyticsListener = this.fragment.listener;
                if (analyticsListener != null) {
                    analyticsListener.onAnalyticsEvent("browser", "", "click_download", "browser", "click_download", "", "0", "");
                    return;
                }
                return;
            default:
                throw new NullPointerException();
        }
    }
}
