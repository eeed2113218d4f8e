// Stand-in for Kotlin's obfuscated kotlin.jvm.internal.Reflection and its ReflectionFactory (field a).
package r.l.c;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty1;

public class m {

    public static final m a = new m();

    /** getOrCreateKotlinClass */
    public static KClass a(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }

    /** ReflectionFactory.property1 */
    public KProperty1 a(k property) {
        return Reflection.property1(property);
    }
}
