// Stands in for Adjust's OnDeviceIdsRead (obfuscated name): a = onGoogleAdIdRead.
package c.b.a;

public interface i1 {
    void a(String googleAdId);
}
