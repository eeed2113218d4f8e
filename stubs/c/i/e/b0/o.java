// Stand-in for Gson's obfuscated com.google.gson.internal.Excluder.
package c.i.e.b0;

public class o {

    /** DEFAULT: the excluder every GsonBuilder starts with */
    public static final o j = new o();
}
