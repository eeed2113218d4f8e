package app.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageLoader {

    @Nullable
    Object load(@NonNull String url, @NonNull Context context);
}
