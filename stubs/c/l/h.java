// Stands in for PRDownloader's Progress (obfuscated name): a_4 = currentBytes, b = totalBytes (-1 when the server does not say).
package c.l;

public class h {
    public final long a_4;
    public final long b;

    public h(long currentBytes, long totalBytes) {
        this.a_4 = currentBytes;
        this.b = totalBytes;
    }
}
