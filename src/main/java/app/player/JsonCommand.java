package app.player;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON command made of a method name and a data object.
 */
public abstract class JsonCommand {

    /**
     * A {@link JSONObject} containing all the data represented by the command.
     */
    @NonNull
    public final JSONObject payload = new JSONObject();

    /**
     * An inner {@link JSONObject} containing specific request params associated with the command.
     */
    @NonNull
    public JSONObject params = new JSONObject();

    /**
     * Initializes the {@link #payload} with the specified method name and the {@link #params} object.
     *
     * @param methodName the method name.
     *
     * @throws JSONException if the values cannot be put into the payload
     */
    public JsonCommand(@NonNull final String methodName) throws JSONException {
        payload.put("method", methodName);
        payload.put("data", params);
    }
}
