package app.player;

public class ImageResult {
}
