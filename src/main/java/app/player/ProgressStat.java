/*
 * A stat fixed to the key "playheadReachedValue" that carries the current and previous progress,
 * both starting at -1.0f.
 */
package app.player;

import androidx.annotation.NonNull;

public class ProgressStat extends Stat {

    public float progress = -1.0f;
    public float previousProgress = -1.0f;

    public ProgressStat(@NonNull String value) {
        super("playheadReachedValue", value);
    }

    @Override
    public String toString() {
        // Prints only the two progress floats, not the value passed to the constructor.
        return "ProgressStat{value=" + progress + ", pvalue=" + previousProgress + "}";
    }
}
