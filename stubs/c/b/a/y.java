// Stands in for Adjust's AdjustConfig (obfuscated name): a(LogLevel) = setLogLevel.
package c.b.a;

import android.content.Context;

public class y {
    public final Context context;
    public final String appToken;
    public final String environment;
    public e1 logLevel;

    public y(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void a(e1 logLevel) {
        this.logLevel = logLevel;
    }
}
