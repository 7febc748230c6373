/*
 * Reflective access to sun.misc.Unsafe. The static initializer reads the theUnsafe instance once,
 * and the two public methods look up objectFieldOffset and putObject by name and invoke them on
 * it. If that read fails, the exception is printed and unsafe stays null, so every later call
 * throws NullPointerException from checkUnsafe. putObject writes at the offset given, so the
 * offset should come from objectFieldOffset on a field of the object's class.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public class UnsafeAccessor {

    private static Object unsafe;

    static {
        initUnsafe();
    }

    private static void initUnsafe() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            // theUnsafe is a private static field, so it is made accessible before it is read with
            // a null receiver.
            field.setAccessible(true);
            unsafe = field.get(null);
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    private static void checkUnsafe() throws NullPointerException {
        Objects.requireNonNull(unsafe, "unsafe对象为空");
    }

    public static long objectFieldOffset(Field field) throws Exception {
        checkUnsafe();
        Method method = unsafe.getClass().getMethod("objectFieldOffset", Field.class);
        // invoke returns the offset boxed as a Long, which is unboxed here; reflection failures
        // propagate through throws Exception.
        return (Long) method.invoke(unsafe, field);
    }

    public static void putObject(Object object, long offset, Object value) throws Exception {
        checkUnsafe();
        Method method = unsafe.getClass().getMethod("putObject", Object.class, long.class, Object.class);
        // The method is looked up again on every call, with the long.class parameter type matching
        // the primitive offset.
        method.invoke(unsafe, object, offset, value);
    }
}
