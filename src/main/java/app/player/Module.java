/*
 * An abstract base type, plus an empty Default subclass used where a plain instance suffices.
 */
package app.player;

public abstract class Module {

    public static class Default extends Module {
    }
}
