/*
 * Reads a static String field and the int result of a static no-argument method from classes
 * looked up by name at runtime, using reflection with access checks disabled.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionReader {

    /**
     * 通过反射读取静态字符串字段
     * @return 字段值
     */
    public static String readStaticString() {
        // Returned unchanged when the class or field cannot be found or read.
        String ret = com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("");
        try {
            Class<?> channelClz = Class.forName(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
            Field field = channelClz.getDeclaredField(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
            field.setAccessible(true);
            Object object = field.get(null);
            ret = (String) object;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 读取Int类型值
     *
     * @return 返回int类型值
     */
    public static int readStaticInt() {
        // -1 is returned when the class or method is missing or the call fails.
        Integer ret = - 1;
        try {
            Class<?> channelClz = Class.forName(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
            Method method = channelClz.getDeclaredMethod(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
            method.setAccessible(true);
            Object object = method.invoke(null);
            ret = (Integer) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }



}
