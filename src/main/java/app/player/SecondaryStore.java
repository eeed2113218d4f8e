package app.player;

public interface SecondaryStore<T> {
}
