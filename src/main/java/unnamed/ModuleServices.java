/*
 * Looks up optional module services through ARouter and hides their absence. Each getter returns
 * the registered implementation, or a new no-op object when the lookup yields null or throws. The
 * singleton holds no state, so every call repeats the lookup.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 网页动作用到的模块服务(页面、掉落): 模块以 ARouter 服务注册; 没有注册时什么也不做
 */
public class ModuleServices {

    private static final ModuleServices INSTANCE = new ModuleServices();

    public static ModuleServices getInstance() {
        return INSTANCE;
    }

    public PageService getPageService() {
        PageService service = find(PageService.class);
        if (service != null) {
            return service;
        }
        // A fresh no-op instance per call, so callers can invoke it without null checks and
        // nothing happens.
        return new PageService() {
            @Override
            public void openMainPage(Context context) {
            }

            @Override
            public void openSubPage(Context context) {
            }

            @Override
            public void init(Context context) {
            }
        };
    }

    public DropService getDropService() {
        DropService service = find(DropService.class);
        if (service != null) {
            return service;
        }
        return new DropService() {
            @Override
            public void addDrop(Context context) {
            }

            @Override
            public void init(Context context) {
            }
        };
    }

    /**
     * Any exception from navigation is printed and turned into null, so a failed lookup looks the
     * same as an unregistered service.
     */
    private static <T> T find(Class<T> type) {
        try {
            return ARouter.getInstance().navigation(type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both interfaces extend IProvider, which is the kind of type ARouter's navigation(Class)
     * resolves.
     */
    public interface PageService extends IProvider {
        void openMainPage(Context context);

        void openSubPage(Context context);
    }

    public interface DropService extends IProvider {
        void addDrop(Context context);
    }
}
