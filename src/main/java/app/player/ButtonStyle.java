package app.player;

public enum ButtonStyle {
    DEFAULT
}
