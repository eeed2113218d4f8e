package app.player;

public class PrimaryStore<T> {
}
