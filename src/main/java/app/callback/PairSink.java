package app.callback;

/**
 * Receives a pair of strings.
 */
public interface PairSink {
    void onPairReceived(String first, String second);
}
