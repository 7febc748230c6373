/*
 * Maps a simple activity name to a full class name and builds an explicit intent for it in this
 * app's package. Resolution gets a router class name from ServiceRouter's account provider,
 * creates that class by reflection, and calls a method found by decoded name with the simple name.
 * Non-empty results are cached in a static map. Failures and empty results return "" and are not
 * cached, so they are tried again next time.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import com.obraren.tool.router.ServiceRouter;

import com.obraren.step_obraren.StringDecoder;

public class IntentRouter {

    private static HashMap<String, String> resolvedClassCache = new HashMap<>();

    public static Intent createActivityIntent(Context context, String simpleClassName){
        String resolvedClass = resolveActivityClassName(simpleClassName);
        Intent intent = null;
        // An empty resolution leaves the intent null, so callers must check for null.
        if (!TextUtils.isEmpty(resolvedClass)){
            intent = new Intent();
            // The package comes from the context, so the resolved class must live in this app.
            intent.setClassName(context.getPackageName(), resolvedClass);
        }
        return intent;
    }

    public static String resolveActivityClassName(String simpleClassName){
        if (resolvedClassCache.containsKey(simpleClassName)) {
            return resolvedClassCache.get(simpleClassName);
        }
        String storeProviderClassName = ServiceRouter.getInstance().getAccountProvider().getRouterClassName();
        try {
            Class<?> clazz = Class.forName(storeProviderClassName);
            Method resolveMethod = clazz.getMethod(StringDecoder.decode(""), String.class);
            // newInstance needs an accessible no-argument constructor. Each lookup that misses the
            // cache creates a new router object.
            String resolved = (String) resolveMethod.invoke(clazz.newInstance(), simpleClassName);
            if (!TextUtils.isEmpty(resolved)) {
                resolvedClassCache.put(simpleClassName, resolved);
                return resolved;
            }

        }catch (ClassNotFoundException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }
}
