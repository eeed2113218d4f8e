// Stands in for Adjust's AdjustInstance (obfuscated name): a() = checkActivityHandler, d = activityHandler.
package c.b.a;

public class e0 {
    public g d;

    // onCreate
    public void a(y config) {
        d = new g(config);
    }

    public boolean a() {
        return d != null;
    }
}
