/*
 * Holds the context and view for a subclass, which implements resume, pause and destroy; isDestory
 * starts false, and nothing here sets it.
 */
package unnamed;

import android.content.Context;

/**
 * Presenter 基类：持有页面和 Context
 */
public abstract class BaseSceneHandler<V> {

    protected Context mContext;
    protected V mView;
    protected boolean isDestory;

    public BaseSceneHandler(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();
}
