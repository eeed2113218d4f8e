/*
 * Empty class with no members, used as a BackgroundRunnable constructor parameter type.
 */
package app.files;

public class Placeholder {

}
