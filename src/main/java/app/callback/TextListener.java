package app.callback;

/**
 * Receives a single string.
 */
public interface TextListener {
    void onText(String text);
}
