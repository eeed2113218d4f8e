// Stands in for Firebase Remote Config's FirebaseRemoteConfigSettings (obfuscated name).
package c.i.c.s;

public class b {
    // developer mode enabled
    public final boolean a;

    public b(boolean developerModeEnabled) {
        this.a = developerModeEnabled;
    }

    // FirebaseRemoteConfigSettings.Builder
    public static class a {
        public boolean a;

        // build
        public b a() {
            return new b(a);
        }
    }
}
