/*
 * Resolves a point value from the config, falling back to the JSON data, and passes it to a
 * callback; negative values trigger error events tagged with the host, message and config id.
 */
package app.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.player.ImageResult;

public class PointParser {

	@NonNull
	public final PointConfig config;

	@NonNull
	public final Host host;

	@Nullable
	public String message;

	@NonNull
	public final Context context;

	public PointParser(@NonNull PointConfig config, @NonNull Host host, @NonNull Context context)
	{
		this.config = config;
		this.host = host;
		this.context = context;

	}

	public final void parsePoints(@NonNull JSONObject data, @NonNull ResultCallback<ImageResult> callback)
	{
		double point = config.point;

		if (point < 0) {
			// A negative configured value counts as unset; optDouble yields NaN when the key is
			// absent or not numeric.
			point = data.optDouble("point");
		}

		// A missing value becomes -1 without a report, while an explicit negative such as -2 is
		// reported but kept.
		if (Double.isNaN(point)) {
			point = -1;
		} else if (point < 0) {
			reportError("Bad value", "Wrong value " + point + " for point");
		}

		double pointP = config.pointP;

		if (pointP < 0) {
			pointP = data.optDouble("pointP");
		}

		if (Double.isNaN(pointP)) {
			pointP = -1;
		} else if (pointP < 0) {
			reportError("Bad value", "Wrong value " + pointP + " for pointP");
		}

		if (point < 0 && pointP < 0)

		{
			point = -1;
		}

		callback.onResult((float) point);
	}

	public final void reportError(String type, String details)
	{
		ErrorEvent event = ErrorEvent.create(type);
		event.details = details;
		event.source = host.hostName;
		// May be null; it goes into the event unchanged.
		event.message = message;
		event.configId = config.configId;
		event.send(context);
	}

}
