/*
 * Implements the gesture callback and keeps the player it serves in a public final field.
 */
package app.player;

public class PlayerObserver implements Player.GestureListener.Callback {

    public final Player player;

    public PlayerObserver(Player player) {
        this.player = player;
    }

}
