package com.cyvazo.sdk.smartlook.analytics.tracking.frame;

public final class FrameSnapshot {

    /**
     * When built by the collector, these are the frames accumulated since the previous reset.
     */
    public final int totalFrames;
    public final int jankyFrames;
    /**
     * A percentage on a 0–100 scale; NaN when the collector had no frames.
     */
    public final float jankPercent;

    /**
     * Per-frame averages in milliseconds; they are mutable, so changing one also changes hashCode
     * and equality.
     */
    public float averageRenderDuration;
    public float averageLayoutDuration;
    public float averageDrawDuration;
    public float averageGpuDuration;
    public float averageAnimationDuration;

    /**
     * Stores the values as given, with no range checks.
     */
    public FrameSnapshot(int totalFrames,
                         int jankyFrames,
                         float jankPercent,
                         float averageRenderDuration,
                         float averageLayoutDuration,
                         float averageDrawDuration,
                         float averageGpuDuration,
                         float averageAnimationDuration) {
        this.totalFrames = totalFrames;
        this.jankyFrames = jankyFrames;
        this.jankPercent = jankPercent;

        this.averageRenderDuration = averageRenderDuration;
        this.averageLayoutDuration = averageLayoutDuration;
        this.averageDrawDuration = averageDrawDuration;
        this.averageGpuDuration = averageGpuDuration;
        this.averageAnimationDuration = averageAnimationDuration;
    }

    public final int getTotalFrames() {
        return this.totalFrames;
    }

    public final int getJankyFrames() {
        return this.jankyFrames;
    }

    public final float getJankPercent() {
        return this.jankPercent;
    }

    public final float getAverageRenderDuration() {
        return this.averageRenderDuration;
    }

    public final float getAverageLayoutDuration() {
        return this.averageLayoutDuration;
    }

    public final float getAverageDrawDuration() {
        return this.averageDrawDuration;
    }

    public final float getAverageGpuDuration() {
        return this.averageGpuDuration;
    }

    public final float getAverageAnimationDuration() {
        return this.averageAnimationDuration;
    }

    public final String toString() {
        // String.format uses the default locale, so the decimal separator may be a comma.
        String jankPercentText = String.format("%.2f", this.jankPercent);
        String renderText = String.format("%.2f", this.averageRenderDuration);
        String layoutText = String.format("%.2f", this.averageLayoutDuration);
        String drawText = String.format("%.2f", this.averageDrawDuration);
        String gpuText = String.format("%.2f", this.averageGpuDuration);
        String animationText = String.format("%.2f", this.averageAnimationDuration);
        // Durations are labelled in ms, and the GPU line shows the command-issue average.
        return "frames rendered: " + this.totalFrames + "\njanky frames: " + this.jankyFrames + " (" + jankPercentText
                + "% of all frames)\naverage render duration: " + renderText + " ms\naverage layout measure duration: " + layoutText
                + " ms\naverage draw duration: " + drawText + " ms\naverage GPU commands duration: " + gpuText
                + " ms\naverage animation duration: " + animationText + " ms\n";
    }

    /**
     * Folds the fields with multiplier 31, using floatToIntBits so the result agrees with the
     * Float.compare checks in equals.
     */
    public final int hashCode() {
        // For example, 10 frames with 2 janky start the hash at 10*31+2 = 312.
        int result = this.totalFrames * 31 + this.jankyFrames;
        result = result * 31 + Float.floatToIntBits(this.jankPercent);
        result = result * 31 + Float.floatToIntBits(this.averageRenderDuration);
        result = result * 31 + Float.floatToIntBits(this.averageLayoutDuration);
        result = result * 31 + Float.floatToIntBits(this.averageDrawDuration);
        result = result * 31 + Float.floatToIntBits(this.averageGpuDuration);
        return result * 31 + Float.floatToIntBits(this.averageAnimationDuration);
    }

    /**
     * The same reference is equal at once; otherwise every field must match, with floats compared
     * via Float.compare so that NaN equals NaN.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FrameSnapshot) {
                FrameSnapshot snapshot = (FrameSnapshot) other;
                if (this.totalFrames == snapshot.totalFrames && this.jankyFrames == snapshot.jankyFrames && Float.compare(this.jankPercent, snapshot.jankPercent) == 0 && Float.compare(this.averageRenderDuration, snapshot.averageRenderDuration) == 0 && Float.compare(this.averageLayoutDuration, snapshot.averageLayoutDuration) == 0 && Float.compare(this.averageDrawDuration, snapshot.averageDrawDuration) == 0 && Float.compare(this.averageGpuDuration, snapshot.averageGpuDuration) == 0 && Float.compare(this.averageAnimationDuration, snapshot.averageAnimationDuration) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The setters change only the averages; the counts and percentage stay fixed after
     * construction.
     */
    public final void setAverageRenderDuration(float averageRenderDuration) {
        this.averageRenderDuration = averageRenderDuration;
    }

    public final void setAverageLayoutDuration(float averageLayoutDuration) {
        this.averageLayoutDuration = averageLayoutDuration;
    }

    public final void setAverageDrawDuration(float averageDrawDuration) {
        this.averageDrawDuration = averageDrawDuration;
    }

    public final void setAverageGpuDuration(float averageGpuDuration) {
        this.averageGpuDuration = averageGpuDuration;
    }

    public final void setAverageAnimationDuration(float averageAnimationDuration) {
        this.averageAnimationDuration = averageAnimationDuration;
    }

    /**
     * Uses only its arguments and none of this instance's values, so all eight must be given.
     */
    public final FrameSnapshot copy(int totalFrames,
                                    int jankyFrames,
                                    float jankPercent,
                                    float averageRenderDuration,
                                    float averageLayoutDuration,
                                    float averageDrawDuration,
                                    float averageGpuDuration,
                                    float averageAnimationDuration) {
        return new FrameSnapshot(totalFrames,
                jankyFrames,
                jankPercent,
                averageRenderDuration,
                averageLayoutDuration,
                averageDrawDuration,
                averageGpuDuration,
                averageAnimationDuration);
    }

    public final int getTotalFrameCount() {
        return this.totalFrames;
    }

    public final int getJankyFrameCount() {
        return this.jankyFrames;
    }

    public final float getJankPercentValue() {
        return this.jankPercent;
    }

    public final float getAverageRenderDurationValue() {
        return this.averageRenderDuration;
    }

    public final float getAverageLayoutDurationValue() {
        return this.averageLayoutDuration;
    }

    public final float getAverageDrawDurationValue() {
        return this.averageDrawDuration;
    }

    public final float getAverageGpuDurationValue() {
        return this.averageGpuDuration;
    }

    public final float getAverageAnimationDurationValue() {
        return this.averageAnimationDuration;
    }

}
