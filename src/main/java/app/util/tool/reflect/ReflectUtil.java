/*
 * Calls the constructor the class declares with exactly these parameter types, made accessible so
 * private ones work too. Any failure prints a stack trace and returns null.
 */
package app.util.tool.reflect;

import java.lang.reflect.Constructor;

/**
 * Builds objects through a constructor found by its parameter types.
 */
public class ReflectUtil {

    /**
     * Returns the new instance, or null when the class has no such constructor or it fails.
     */
    public static Object newInstance(Class<?> clazz, Class<?>[] parameterTypes, Object[] args) {
        try {
            // The match is exact: an int parameter needs int.class, not Integer.class.
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
