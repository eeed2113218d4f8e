// Stands in for PRDownloader's Error (obfuscated name): what made the download fail.
package c.l;

public class a {
    public final Exception cause;

    public a(Exception cause) {
        this.cause = cause;
    }
}
