/*
 * Shared stateless callback that starts the Intent given as its second argument through
 * ActivityUtils, ignoring the first and third and returning null.
 */
package com.obraren.tool.launch;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

import unnamed.TriFunction;

/**
 * Starts the intent passed as the second argument.
 */
public final class IntentLaunchHandler implements TriFunction {

    public static final IntentLaunchHandler INSTANCE = new IntentLaunchHandler();

    private IntentLaunchHandler() {}

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        ActivityUtils.startActivity((Intent) arg2);
        return null;
    }
}
