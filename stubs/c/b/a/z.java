// Stands in for Adjust's AdjustEvent (obfuscated name).
package c.b.a;

public class z {
    public final String eventToken;

    public z(String eventToken) {
        this.eventToken = eventToken;
    }
}
