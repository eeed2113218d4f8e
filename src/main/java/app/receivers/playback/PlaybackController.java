package app.receivers.playback;

/**
 * Marker interface of the app's player holder ({@link PlaybackManager}).
 */
public interface PlaybackController {
}
