package app.player;

public class TrackingData {
}
