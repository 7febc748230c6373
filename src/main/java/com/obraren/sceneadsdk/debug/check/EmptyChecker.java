/*
 * A checker that records nothing and never reports an issue, kept in the tree as a no-op entry.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

/**
 * 空的检测项
 */
final class EmptyChecker extends CheckerBase {

    EmptyChecker(CheckerBase parent) {
        super(parent);
    }

    @Override
    String getName() {
        return null;
    }

    @Override
    public void check(Context context) {
        // no code
    }
}
