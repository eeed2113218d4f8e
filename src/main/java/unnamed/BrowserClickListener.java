package unnamed;

import android.view.View;

import app.ids.ViewIds;
import app.browser.BrowserFragment;
import app.browser.BrowserFragment.BrowserFragmentListener;

import com.rensaren.files.ui.LollipopFixedWebView;

public final class BrowserClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object $this;

    public BrowserClickListener(int i, Object obj) {
        this.$r8$classId = i;
        this.$this = obj;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                BrowserFragment browserFragment = (BrowserFragment) this.$this;
                if (browserFragment.inTutorial) {
                    if (browserFragment.buttonGuideShown) {
                        browserFragment.inTutorial = false;
                        browserFragment.hideButtonGuide();
                        return;
                    }
                    browserFragment.inTutorial = false;
                    browserFragment.hideDownloadedGuide();
                    return;
                }
                return;
            case 1:
                BrowserFragment.showPage((BrowserFragment) this.$this);
                ((LollipopFixedWebView) ((BrowserFragment) this.$this).findCachedViewById(ViewIds.webView)).loadUrl(((BrowserFragment) this.$this).currentUrl);
                BrowserFragmentListener browserFragmentListener = ((BrowserFragment) this.$this).listener;
                if (browserFragmentListener != null) {
                    browserFragmentListener.onAnalyticsEvent("browser", "", "home_click", "browser", "home_click", "", "0", "");
                    return;
                }
                return;
            case 2:
                BrowserFragment.loadUrlOrDefault((BrowserFragment) this.$this, null, 1);
                return;
            case 3:
                BrowserFragmentListener browserFragmentListener2 = ((BrowserFragment) this.$this).listener;
                if (browserFragmentListener2 != null) {
                    browserFragmentListener2.onHomeRequested();
                }
                BrowserFragmentListener browserFragmentListener3 = ((BrowserFragment) this.$this).listener;
                if (browserFragmentListener3 != null) {
                    browserFragmentListener3.onAnalyticsEvent("browser", "", "click_download", "browser", "click_download", "", "0", "");
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
