package app.callback;

/**
 * Callback interface used to deliver a pair of strings.
 */
public interface PairListener {
    void onPair(String first, String second);
}
