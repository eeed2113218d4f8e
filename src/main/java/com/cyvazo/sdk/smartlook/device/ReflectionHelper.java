package com.cyvazo.sdk.smartlook.device;

public final class ReflectionHelper {

    public static final ReflectionHelper INSTANCE = new ReflectionHelper();

    /** What the class's static method without arguments returns */
    public final <T> T getStaticValue(String className, String methodName, Class<T> type) throws Exception {
        return type.cast(Class.forName(className).getMethod(methodName).invoke(null));
    }
}
