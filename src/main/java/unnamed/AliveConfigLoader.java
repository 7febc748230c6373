package unnamed;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 配置加载器，使用反射方式获取配置信息；若未使用保活库，或者无法获取配置信息时，将使用默认值
 */
public class AliveConfigLoader {

    public static Context appContext;

    public static int iconResId;

    public static int layoutResId;

    public static String runnerClassName;

    public static String runnerClassName2;

    public static String s4ClassName;

    public static String s3ClassName;

    public static String s2ClassName;

    public static String s1ClassName;

    public static String jobServiceClassName;

    public static String aliveValue1;

    public static boolean flag1Enabled = true;


    public static <T> T getStaticFieldOrDefault(Class<?> clz, String fieldName, T defaultValue) {
        try {
            T ret;
            Field field = clz.getField(fieldName);
            field.setAccessible(true);
            //noinspection unchecked
            ret = (T) field.get(null);
            if (ret == null && defaultValue != null) {
                ret = defaultValue;
            }
            return ret;
        } catch (Throwable e) {
            return defaultValue;
        }
    }


    static {
        //尝试读取关联类配置信息
        try {
            ClassLoader classLoader = AliveConfigLoader.class.getClassLoader();
            Class<?> configClassLoader = classLoader.loadClass("com.alive.v2.AliveConfig");
            appContext = getStaticFieldOrDefault(configClassLoader, "mAppContext", null);
            iconResId = getStaticFieldOrDefault(configClassLoader, "icon", 0);
            layoutResId = getStaticFieldOrDefault(configClassLoader, "layout", 0);
            runnerClassName = getStaticFieldOrDefault(configClassLoader, "runner", "");
            runnerClassName2 = getStaticFieldOrDefault(configClassLoader, "runner2","");
            s4ClassName = getStaticFieldOrDefault(configClassLoader, "s4", "");
            s3ClassName = getStaticFieldOrDefault(configClassLoader, "s3", "");
            s2ClassName = getStaticFieldOrDefault(configClassLoader, "s2", "");
            s1ClassName = getStaticFieldOrDefault(configClassLoader, "s1", "");
            jobServiceClassName = getStaticFieldOrDefault(configClassLoader, "sj","");
            aliveValue1 = getStaticFieldOrDefault(configClassLoader, "a1", "");
            String aliveValue2 = getStaticFieldOrDefault(configClassLoader, "a2", "");
            flag1Enabled = getStaticFieldOrDefault(configClassLoader, "flag1",false);
        } catch (Throwable e) {
            // deliberately ignored, using default values below
            iconResId = android.R.drawable.star_on;
            layoutResId = android.R.layout.activity_list_item;

            runnerClassName = "xxx.AndroidJUnitRunner";
            runnerClassName2 = "xxx.AndroidJUnitRunner2";
            s4ClassName = "xxx.S4";
            s3ClassName = "xxx.S3";
            s2ClassName = "xxx.S2";
            s1ClassName = "xxx.S1";
            jobServiceClassName ="xxx.JobService";
        }
    }
}
