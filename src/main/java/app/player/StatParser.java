package app.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "statistics" array of a JSON banner: {"type", "url"} entries, and "playheadReachedValue"
 * ones with "value" (seconds) or "pvalue" (percent).
 */
public class StatParser {

    @NonNull
    public final AdSource source;
    @NonNull
    public final Host host;
    @NonNull
    public final Context context;

    public StatParser(@NonNull AdSource source, @NonNull Host host, @NonNull Context context) {
        this.source = source;
        this.host = host;
        this.context = context;
    }

    public void parseStats(@NonNull StatHolder holder, @NonNull JSONObject json, @Nullable String bannerId, float duration) {
        JSONArray statistics = json.optJSONArray("statistics");
        if (statistics == null) {
            return;
        }
        for (int i = 0; i < statistics.length(); i++) {
            JSONObject statObject = statistics.optJSONObject(i);
            String type = statObject != null ? statObject.optString("type") : "";
            String url = statObject != null ? statObject.optString("url") : "";
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
                ErrorEvent event = ErrorEvent.create("Required field");
                event.message = "stat without type or url in banner " + bannerId;
                event.hostId = host.id;
                event.url = source.url;
                event.send(context);
            } else if ("playheadReachedValue".equals(type)) {
                ProgressStat stat = new ProgressStat(url);
                stat.previousProgress = (float) statObject.optDouble("pvalue", -1);
                stat.progress = (float) statObject.optDouble("value", -1);
                if (stat.progress < 0 && stat.previousProgress >= 0 && duration > 0) {
                    stat.progress = duration * stat.previousProgress / 100f;
                }
                holder.progressStats.add(stat);
            } else {
                holder.stats.add(new Stat(type, url));
            }
        }
    }
}
