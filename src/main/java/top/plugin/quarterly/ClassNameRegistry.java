package top.plugin.quarterly;

import androidx.lifecycle.component.IActivityLifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names the {@link IActivityLifecycle} class behind each proxy shell activity. The code that loads a plug-in
 * registers its classes here; each shell asks for a new instance under its name when it is created.
 */
public final class ClassNameRegistry {

    private static final Map<String, String> CLASS_NAMES = new ConcurrentHashMap<>();

    private ClassNameRegistry() {
    }

    public static void register(String name, String className) {
        CLASS_NAMES.put(name, className);
    }

    /**
     * @return a new lifecycle of the class registered under the name, or null when none is registered or it
     * cannot be created
     */
    public static IActivityLifecycle getProxy(String name) {
        String className = name == null ? null : CLASS_NAMES.get(name);
        if (className == null) {
            return null;
        }
        try {
            return (IActivityLifecycle) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
