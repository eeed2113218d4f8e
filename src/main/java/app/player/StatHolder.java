package app.player;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * The statistics urls of a banner: plain ones by type and progress ones
 * ({@link ProgressStat#progress} in seconds, {@link ProgressStat#previousProgress} in percent).
 */
public class StatHolder {
    @NonNull
    public final ArrayList<Stat> stats = new ArrayList<>();
    @NonNull
    public final ArrayList<ProgressStat> progressStats = new ArrayList<>();

    /**
     * Adds the other holder's statistics; progress given in percent gets its seconds from the duration,
     * when the duration is known (above 0).
     */
    public void merge(@NonNull StatHolder other, float duration) {
        stats.addAll(other.stats);
        for (ProgressStat stat : other.progressStats) {
            ProgressStat copy = new ProgressStat(stat.value);
            copy.previousProgress = stat.previousProgress;
            copy.progress = stat.progress < 0 && duration > 0 ? duration * stat.previousProgress / 100f : stat.progress;
            progressStats.add(copy);
        }
    }

    @NonNull
    public ArrayList<Stat> getStatsByType(@NonNull String type) {
        ArrayList<Stat> result = new ArrayList<>();
        for (Stat stat : stats) {
            if (type.equals(stat.key)) {
                result.add(stat);
            }
        }
        return result;
    }
}
