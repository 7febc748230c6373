package top.plugin.quarterly;

import androidx.lifecycle.component.IActivityLifecycle;

/**
 * Finds the {@link IActivityLifecycle} class behind each proxy shell activity: the shell's name is the class name
 * of its lifecycle, which the code that loads a plug-in puts on the class path.
 */
public final class ClassNameRegistry {

    private ClassNameRegistry() {
    }

    /**
     * @return a new lifecycle of the class of that name, or null when there is none or it cannot be created
     */
    public static IActivityLifecycle getProxy(String className) {
        try {
            return (IActivityLifecycle) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
