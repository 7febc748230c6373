/*
 * Gives callers the shared debug manager with its model list emptied first.
 */
package com.obraren.debugtools;

import android.content.Context;

public class DebugToolFacade {
    public static DebugToolManager getManager(Context context) {
        return DebugToolManager.getInstance(context).clearModels();
    }
}
