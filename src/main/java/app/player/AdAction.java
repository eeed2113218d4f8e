package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.ImageRequest;

public abstract class AdAction {
    @Nullable
    public String imageUrl;
    @Nullable
    public String iconUrl;
    @NonNull
    public String label;
    @Nullable
    public String ctaLabel;
    @Nullable
    public String url;
    @Nullable
    public ImageRequest coverSpec;
    @Nullable
    public ImageRequest iconSpec;
    public int width;
    public int height;

    /**
     * The priority of this ad action.
     */
    public int priority;

    @NonNull
    public String platform;

    @NonNull
    public String category;

    /**
     * The title of the app or site.
     */
    @NonNull
    public String title;

    @NonNull
    public String subtitle;

    /**
     * The description, if known.
     */
    @NonNull
    public String description;

    @NonNull
    public String caption;

    @NonNull
    public String packageName;

    public float rating;

    /**
     * Whether this action is visible or not.
     */
    public boolean visible;

    @NonNull
    public ButtonStyle style;

    public boolean expanded;

    /**
     * Whether this ad action has finished.
     */
    public boolean finished;

    public float scale;

    @NonNull
    public final TrackingData tracking = new TrackingData();

    @NonNull
    public String source;

    @Nullable
    public String trackingUrl;

    /**
     * The campaign for this ad action.
     */
    @NonNull
    public String campaign;

    public AdAction() {
        packageName = "";
        description = "";
        subtitle = "";
        title = "";
        caption = "";
        style = ButtonStyle.DEFAULT;
        source = "";
        finished = false;
        expanded = false;
        visible = false;
        platform = "web";
        category = "";
        label = "";
        campaign = "";
    }

    /**
     * Retrieve the text that should be shown to the user for the CTA.
     *
     * @return The appropriate CTA label. Will never be null.
     */
    @NonNull
    public String getCtaText() {
        if (ctaLabel != null) {
            return ctaLabel;
        }
        if ("store".equals(platform)) {
            return "Install";
        } else {
            return "Visit";
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFinished() {
        return finished;
    }
}
