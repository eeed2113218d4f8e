package app.player;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class TargetHolder implements ImageTarget.Callback {

    @NonNull
    public final WeakReference<ImageView> viewRef;
    @NonNull
    public final ImageRequest request;

    public TargetHolder(@NonNull WeakReference<ImageView> viewRef, @NonNull ImageRequest request) {
        this.viewRef = viewRef;
        this.request = request;
    }
}
