package app.player;

import androidx.annotation.Nullable;

/**
 * Where a midroll plays: at {@link #point} seconds or at {@link #pointP} percent (-1 when not set).
 */
public class PointConfig {
    public float point = -1f;
    public float pointP = -1f;
    @Nullable
    public String configId;
}
