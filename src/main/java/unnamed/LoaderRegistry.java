/*
 * Holds a fixed, ordered list of six AdLoaderContract handlers, built once inside a lazily created
 * singleton, and starts them through CommonCachedExecutors.runInThread. runAllHandlers only
 * installs a failure callback on each handler, while runAllWithLoader passes a loader to each
 * handler's load. In both paths a failure message is forwarded to DeviceActivateManager as a
 * custom event, together with that handler's own load count.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

import java.util.ArrayList;
import java.util.List;

public class LoaderRegistry {
    private final List<AdLoaderContract> handlers = new ArrayList<>();

    private LoaderRegistry() {
        // EcpmCache is shared through its own getInstance; the other five handlers are new
        // instances created for this registry.
        handlers.add(EcpmCache.getInstance());
        handlers.add(new AdRevenueAccumulator());
        handlers.add(new EcpmReportingAdapter());
        handlers.add(new EcpmPriceReporter());
        handlers.add(new AdCounterStore());
        handlers.add(new UserActionCounter());
    }

    /**
     * The anonymous callback captures this handler, so the custom event carries its own load count
     * rather than another handler's.
     */
    private void runHandlerWithLoader(AdLoaderContract handler, AdLoader loader) {
        handler.load(loader, new AdLoaderContract.LoadCallback() {
            @Override
            public void onFailed(String message) {
                DeviceActivateManager.getInstance().sendCustomEvent(handler.getLoadCount(), message);
            }
        });
    }

    /**
     * 运行handler。
     */
    private void runHandler(AdLoaderContract handler) {
        handler.setLoadCallback(new AdLoaderContract.LoadCallback() {
            @Override
            public void onFailed(String message) {
                DeviceActivateManager.getInstance().sendCustomEvent(handler.getLoadCount(), message);
            }
        });
    }

    /**
     * 开始运行其他组件。
     */
    public void runAllHandlers() {
        // One runInThread task is submitted per handler; nothing here orders them or waits for
        // them to finish.
        for (AdLoaderContract handler : handlers) {
            CommonCachedExecutors.runInThread(() -> {
                runHandler(handler);
            });
        }
    }

    public void runAllWithLoader(AdLoader loader) {
        // A null loader starts nothing, so no handler's load is ever called without a loader.
        if (loader == null) {
            return;
        }

        for (AdLoaderContract handler : handlers) {
            CommonCachedExecutors.runInThread(() -> {
                runHandlerWithLoader(handler, loader);
            });
        }
    }

    public static LoaderRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that construction happen only once.
     */
    private static class InstanceHolder {
        private final static LoaderRegistry INSTANCE = new LoaderRegistry();
    }
}
