// Stand-in for Retrofit 2's obfuscated retrofit2.Converter and its Factory (a).
package w;

import retrofit2.Converter;

public interface j {

    abstract class a extends Converter.Factory {
    }
}
