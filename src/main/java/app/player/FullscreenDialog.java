/*
 * Shows a borderless dialog that fills the screen with a transparent background and lets a
 * listener supply its content. onCreate makes an empty FrameLayout the content view and hands it
 * to the listener before the superclass runs. Focus changes reach the listener before default
 * handling, and dismissal is reported after the dialog closes.
 */
package app.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Borderless full-window dialog that hands its content frame, focus changes and dismissal to a {@link Listener}.
 */
@SuppressWarnings("WeakerAccess")
public class FullscreenDialog extends Dialog {

    /**
     * Receives every lifecycle callback; it is fixed at construction.
     */
    @NonNull
    public final Listener listener;

    public FullscreenDialog(@NonNull Listener listener, @NonNull Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss call, including repeated ones, since nothing here guards against a
        // second call.
        listener.onDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final FrameLayout frameLayout = new FrameLayout(getContext());
        setContentView(frameLayout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listener.onCreated(this, frameLayout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        listener.onFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public interface Listener {

        void onCreated(@NonNull FullscreenDialog dialog, @NonNull FrameLayout frameLayout);

        void onFocusChanged(boolean hasFocus);

        void onDismissed();
    }
}
