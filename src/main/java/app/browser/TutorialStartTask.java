package app.browser;

import android.view.View;

import app.ids.ViewIds;

/**
 * Runs once the tutorial page had time to load: the download button is shown with its guide.
 */
public class TutorialStartTask implements Runnable {

    public final BrowserFragment fragment;

    public TutorialStartTask(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.showDownloadButton();
        fragment.buttonGuideShown = true;
        fragment.findCachedViewById(ViewIds.buttonGuide).setVisibility(View.VISIBLE);
    }
}
