/*
 * Process-wide registry that maps service interfaces to implementations. init fills in gaps with
 * built-in classes found by name in this package. register adds an entry or replaces one.
 * getService returns the registered instance, or builds a fallback on every call. Registrations
 * made before init are kept, because init skips any interface already present.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块服务表: 各模块把自己的服务实现登记在这里, 调用方按接口取用.
 * <p>
 * 没有登记实现的接口, 取接口自带的空实现(嵌套类 EmptyService); 接口也没有空实现时, 返回一个什么都不做、
 * 返回空值的实现, 即该模块没有装入.
 */
public final class ModuleService {

    /**
     * Keys are interface classes. ConcurrentHashMap rejects null values, so register(type, null)
     * throws NullPointerException.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ModuleService() {
    }

    /**
     * init can be called more than once. Each call retries only the interfaces still missing, so a
     * built-in class that failed earlier is tried again.
     */
    public static void init(Application application) {
        if (!SERVICES.containsKey(IModuleSceneAdService.class)) {
            registerBuiltIn(IModuleSceneAdService.class, "SceneAdService", application);
        }
        if (!SERVICES.containsKey(IUserService.class)) {
            registerBuiltIn(IUserService.class, "UserService", application);
        }
        if (!SERVICES.containsKey(ISupportService.class)) {
            registerBuiltIn(ISupportService.class, "SupportService", application);
        }
        if (!SERVICES.containsKey(IWeChatService.class)) {
            registerBuiltIn(IWeChatService.class, "WeChatService", application);
        }
        if (!SERVICES.containsKey(IAliLoginService.class)) {
            registerBuiltIn(IAliLoginService.class, "AliLoginService", application);
        }
        if (!SERVICES.containsKey(ITuiaAdService.class)) {
            registerBuiltIn(ITuiaAdService.class, "TuiaAdService", application);
        }
        if (!SERVICES.containsKey(IJPushService.class)) {
            registerBuiltIn(IJPushService.class, "JPushService", application);
        }
        if (!SERVICES.containsKey(ISdkConfigService.class)) {
            registerBuiltIn(ISdkConfigService.class, "SdkConfigService", application);
        }
    }

    /**
     * SDK 自带的实现(本包中按类名装入; 不在构建中时不登记, 取用时得到空实现)
     */
    private static <T> void registerBuiltIn(Class<T> type, String simpleName, Application application) {
        try {
            // Example: "UserService" resolves to com.obraren.sceneadsdk.base.services.UserService,
            // so a built-in class must sit in this package under exactly that simple name.
            Class<?> impl = Class.forName(ModuleService.class.getPackage().getName() + "." + simpleName);
            // The constructor must take exactly Context. A constructor declared with Application
            // would not match this lookup.
            java.lang.reflect.Constructor<?> constructor = impl.getDeclaredConstructor(android.content.Context.class);
            // Needed because the built-in classes and their constructors are package-private.
            constructor.setAccessible(true);
            // A class that does not implement the interface fails type.cast. Like a missing class
            // or a throwing constructor, this is swallowed and the interface stays unregistered.
            register(type, type.cast(constructor.newInstance(application)));
        } catch (Exception ignored) {
            // 该模块不在构建中
        }
    }

    /**
     * Replaces any earlier entry, including one made by init.
     */
    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        // Fallbacks are built anew on each call, so two getService calls for an unregistered type
        // return different objects.
        Object service = SERVICES.get(type);
        // 空实现不登记, 以后 init 仍可装入该模块
        return (T) (service != null ? service : createDefault(type));
    }

    private static Object createDefault(Class<?> type) {
        // Only classes declared directly inside the interface are searched. The class must be
        // named EmptyService and implement the interface.
        for (Class<?> nested : type.getDeclaredClasses()) {
            if (type.isAssignableFrom(nested) && "EmptyService".equals(nested.getSimpleName())) {
                try {
                    return nested.getDeclaredConstructor().newInstance();
                } catch (Exception ignored) {
                    // 无法实例化时用下面的空实现
                }
            }
        }
        // Java proxies send only hashCode, equals and toString from Object to this handler. They
        // get identity hash, reference equality and "<interface name>(empty)".
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return type.getName() + "(empty)";
                }
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            // Each primitive must be boxed to its exact wrapper type, since a proxy returning
            // Integer for a long method throws ClassCastException. So a long gives 0L and a short
            // gives (short) 0.
            if (r == int.class || r == long.class || r == short.class || r == byte.class) {
                return r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : r == short.class ? (Object) (short) 0 : (Object) (byte) 0;
            }
            if (r == float.class) {
                return 0f;
            }
            if (r == double.class) {
                return 0d;
            }
            if (r == char.class) {
                return (char) 0;
            }
            // Void methods and every reference return type, such as String, Context or any
            // interface, get null.
            return null;
        });
    }
}
