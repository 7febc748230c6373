/*
 * Casts the callback's result to Boolean and passes it to the activity's handleResult, always
 * returning null; a result of another type throws ClassCastException.
 */
package com.obraren.tool.launch;

import unnamed.Callback2;

/**
 * Forwards a Boolean result to the launch activity.
 */
public final class BooleanResultInvoker implements Callback2 {

    public final BaseLaunchActivity activity;

    public BooleanResultInvoker(BaseLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        activity.handleResult((Boolean) result);
        return null;
    }
}
