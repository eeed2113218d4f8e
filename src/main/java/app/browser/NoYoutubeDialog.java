/*
 * A notice dialog with two actions. "Got it" reports result code 5462 with RESULT_OK to the target
 * fragment, shows the pressed background, posts a restore of the normal one and dismisses. The
 * addReview view dismisses and calls onDislike on the listener of the BrowserFragment held in
 * listener.
 */
package app.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.files.BackgroundRunnable;
import app.files.Placeholder;

import com.rensaren.files.R;

/**
 message dialog about YouTube
 */
public class NoYoutubeDialog extends DialogFragment implements View.OnClickListener {

    /**
     constraint layout got it
     */
    public ConstraintLayout gotItButton;

    /**
     * Must be a BrowserFragment, because the addReview handler casts it to reach that fragment's
     * own listener.
     */
    public NoYoutubeListener listener;

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        if (getTargetFragment() != null) {
            // The target fragment receives the result directly with request code 5462 and an empty
            // intent; nothing is sent when no target is set.
            getTargetFragment().onActivityResult(5462, Activity.RESULT_OK, intent);
        }
        // Background colours change
        Placeholder instance = new Placeholder();
        Drawable clickDwb = getActivity().getResources().getDrawable(R.drawable.button_style_download_click_state);
        Drawable prevDwb = getActivity().getResources().getDrawable(R.drawable.button_style_download);
        gotItButton.setBackground(clickDwb);
        // After 5 ms a BackgroundRunnable is run with the button and the normal drawable, right
        // after the pressed drawable was applied.
        gotItButton.postDelayed(new BackgroundRunnable(instance, gotItButton, prevDwb), 5L);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_no_youtube, null);
        gotItButton = v.findViewById(R.id.constraint_layout_got_it);
        gotItButton.setOnClickListener(this);

        v.findViewById(R.id.addReview).setOnClickListener(button -> {
            dismiss();
            // Casts listener to BrowserFragment, so another implementation throws
            // ClassCastException; onDislike is skipped when that fragment has no listener.
            BrowserFragment.BrowserFragmentListener dislikeListener = ((BrowserFragment) listener).listener;
            if (dislikeListener != null) {
                dislikeListener.onDislike();
            }
        });
        return v;
    }

    public interface NoYoutubeListener {
    }
}
