/*
 * Process-wide holder that passes a pending web-interface handler and a pending named interface
 * class from the code that sets them to the code that takes them. Each take method returns the
 * stored value and clears it. A value is therefore handed out once, and a second take returns null
 * until something is set again.
 */
package unnamed;

import android.util.Pair;

import com.obraren.sceneadsdk.base.common.BaseWebInterface;

public class WebInterfaceHolder {
    private static volatile WebInterfaceHolder instance;
    private Pair<String, Class<? extends BaseWebInterface>> pendingInterface;

    public static WebInterfaceHolder getInstance() {
        // Uses double-checked locking; the volatile field makes the instance built inside the lock
        // visible to threads that read it outside the lock.
        if (instance == null) {
            synchronized (WebInterfaceHolder.class) {
                if (instance == null) {
                    instance = new WebInterfaceHolder();
                }
            }
        }
        return instance;
    }

    private WebInterfaceHandler pendingHandler;

    public void setHandler(WebInterfaceHandler handler) {
        this.pendingHandler = handler;
    }

    public WebInterfaceHandler takeHandler() {
        WebInterfaceHandler tmp = pendingHandler;
        pendingHandler = null;
        return tmp;
    }

    public void setInterface(String name, Class<? extends BaseWebInterface> clazz) {
        pendingInterface = new Pair<>(name, clazz);
    }

    public Pair<String, Class<? extends BaseWebInterface>> takeInterface() {
        Pair<String, Class<? extends BaseWebInterface>> tmp = pendingInterface;
        pendingInterface = null;
        return tmp;
    }
}
