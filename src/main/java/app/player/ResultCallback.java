package app.player;

public interface ResultCallback<T> {
    void onResult(float result);
}
