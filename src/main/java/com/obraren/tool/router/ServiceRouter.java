/*
 * Hands out the SDK's module service interfaces through one process-wide instance that is created
 * lazily. Each getter calls the private two-argument findProvider. That method first tries a route
 * path through the public findProvider, which caches results by path in a HashMap, and when that
 * gives nothing it asks ARouter for the implementation registered for the interface type. Four
 * getters (ad, init, analytics and module) swap in an anonymous do-nothing implementation when no
 * provider is found, so their callers always get an object; the other getters may return null.
 */
package com.obraren.tool.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityChecker;
import unnamed.AdProvider;
import unnamed.AnalyticsProvider;
import unnamed.ConfigProvider;
import unnamed.ForceUpgradeService;
import unnamed.InitProvider;
import unnamed.LocationProvider;
import unnamed.ModuleProvider;
import unnamed.TextConfigProvider;
import unnamed.TriFunction;

/**
 * 统一的SDK模块接口访问器
 *
 */
public class ServiceRouter {

    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed router.
     */
    private static volatile ServiceRouter instance;

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static ServiceRouter getInstance() {
        if (instance == null) {
            synchronized (ServiceRouter.class) {
                if (instance == null) {
                    instance = new ServiceRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a route path to the object that ARouter navigation returned for it. A navigation that
     * returned null is stored as a null value, so later calls for that path return null from here
     * without asking ARouter again. A navigation that threw is not stored and is retried on the
     * next call.
     */
    private HashMap<String, IProvider> providerCache = new HashMap<>();

    @Nullable
    public ForceUpgradeService getAccountProvider() {
        return findProvider(StringDecoder.decode(""), ForceUpgradeService.class);
    }

    @Nullable
    public LocationProvider getLocationProvider() {
        return findProvider(StringDecoder.decode(""), LocationProvider.class);
    }

    @Nullable
    public AdProvider getModuleProvider() {
        // When neither the path nor the type lookup finds an AdProvider, a no-op instance is
        // returned so callers can call init, release and preloadAd without a null check.
        AdProvider adProvider = findProvider(StringDecoder.decode(""), AdProvider.class);

        if (adProvider != null) {
            return adProvider;
        } else {
            return new AdProvider() {
                @Override
                public void init(Context app) {

                }

                @Override
                public void release() {

                }

                @Override
                public void preloadAd(Context fromContext, ActivityChecker activityChecker) {

                }
            };
        }
    }

    @Nullable
    public ConfigProvider getConfigProvider() {
        return findProvider(StringDecoder.decode(""), ConfigProvider.class);
    }

    @Nullable
    public InitProvider getLoginProvider() {
        InitProvider loginProvider = findProvider(StringDecoder.decode(""), InitProvider.class);

        if (loginProvider != null) {
            return loginProvider;
        } else {
            return new InitProvider() {
                @Override
                public void init(Context application) {
                }

                @Override
                public void initWebView(Context application) {

                }
            };
        }
    }

    @Nullable
    public AnalyticsProvider getAnalyticsProvider() {
        AnalyticsProvider analyticsProvider = findProvider(StringDecoder.decode(""), AnalyticsProvider.class);

        if (analyticsProvider != null) {
            return analyticsProvider;
        } else {
            return new AnalyticsProvider() {
                @Override
                public void initWithActive(Application application, String appId, @NotNull String channel, @NotNull String initUrl,
                                           boolean autoUseH5, int maxSdcardSpace) {

                }

                @Override
                public void setIntentHandler(@NotNull TriFunction<? super Context, ? super Intent, ? super String, Unit> function) {

                }

                @Override
                public void setLogEnabled(boolean logEnabled) {

                }

                @Override
                public void setReady(boolean ready) {

                }

                @Override
                public void init(Context context) {

                }
            };
        }
    }

    /**
     * 按路径查找; 路径为空或未找到时, 取 ARouter 中为该接口注册的实现
     */
    private <T extends IProvider> T findProvider(String path, Class<T> type) {
        // Path lookup goes first; the lookup by interface type runs only when it yields null.
        T provider = findProvider(path);
        if (provider == null) {
            try {
                // Type-based results are not put in providerCache, so each fallback call asks
                // ARouter again.
                provider = ARouter.getInstance().navigation(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provider;
    }

    public <T extends IProvider> T findProvider(String path) {
        // A null or empty path returns null at once, without touching the cache or ARouter.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (providerCache.containsKey(path)) {
            return (T) providerCache.get(path);
        }
        T provider = null;
        try {
            // Builds a route for the path and navigates to it, which returns the object registered
            // at that route. The unchecked cast means a wrong type may only fail where the caller
            // uses the result.
            provider = (T) ARouter.getInstance().build(path).navigation();
            providerCache.put(path, (IProvider) provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    @Nullable
    public TextConfigProvider getPayProvider() {
        return findProvider(StringDecoder.decode(""), TextConfigProvider.class);
    }

    @Nullable
    public ConfigProvider getProductProvider() {
        // Asks for the same interface type as getConfigProvider, so the type fallback returns the
        // same registered ConfigProvider kind.
        return findProvider(StringDecoder.decode(""), ConfigProvider.class);
    }

    @Nullable
    public ModuleProvider getPushProvider() {
        // Falls back to a no-op ModuleProvider whose isInitialized always reports false.
        ModuleProvider pushProvider = findProvider(StringDecoder.decode(""), ModuleProvider.class);

        if (pushProvider != null) {
            return pushProvider;
        } else {
            return new ModuleProvider() {
                @Override
                public void init(Context application) {

                }

                @Override
                public boolean isInitialized() {
                    return false;
                }

                @Override
                public void initWithConfig(Application application, String appId, String channel, String initUrl, boolean autoUseH5, int maxSdcardSpace, String propertyFile) {

                }

                @Override
                public void setLogEnabled(boolean enabled) {

                }

                @Override
                public void initSdk(Application application) {

                }
            };
        }
    }


}
