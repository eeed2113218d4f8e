package app.player;

public class DefaultSecondaryStore implements SecondaryStore<PlaybackItem> {
}
