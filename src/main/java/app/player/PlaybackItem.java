package app.player;

public class PlaybackItem {
}
