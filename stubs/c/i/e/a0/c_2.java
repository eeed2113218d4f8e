// Stand-in for Gson's obfuscated @SerializedName (com.google.gson.annotations.SerializedName); the c.i.e Gson stub honours it.
package c.i.e.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c_2 {
    String value();
}
