package app.media.model;

/**
 * Shared constants.
 */
public class AppConstants {
    public static final CharSequence         DEFAULT_TITLE = "System notification";
    /** Date format pattern. */
    public static final CharSequence         DATE_FORMAT   = "dd MMMM, yyyy";
}
