package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The url ad markup comes from, with what its parent (a VAST wrapper or additionalData) handed down;
 * {@link #children} collects the sources the markup redirects to.
 */
public class AdSource extends PointConfig {
    @NonNull
    public final String url;
    public int id;
    public int redirectCount;
    @Nullable
    public String ctaText;
    @Nullable
    public ArrayList<Stat> statistics;
    @Nullable
    public ArrayList<Companion> companions;
    @NonNull
    public final ArrayList<AdSource> children = new ArrayList<>();
    @NonNull
    public final ArrayList<Stat> serviceStatistics = new ArrayList<>();
    @NonNull
    public final StatHolder statHolder = new StatHolder();
    public boolean doAfter;
    public int doOnEmptyResponseFromId = -1;
    public boolean isMidrollPoint;
    public float allowCloseDelay = -1f;
    @Nullable
    public Boolean allowClose;
    @Nullable
    public Boolean hasPause;

    public AdSource(@NonNull String url) {
        this.url = url;
    }
}
