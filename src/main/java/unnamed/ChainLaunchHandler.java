/*
 * Chain-of-responsibility base for page launching: each handler tries canHandle and otherwise
 * forwards the same context and URL to the launcher set by setNext.
 */
package unnamed;

import android.content.Context;

/**
 * 抽象的 责任链处理器
 */
public abstract class ChainLaunchHandler implements PageLauncher{

    /**
     * 下一个处理器
     */
    protected PageLauncher nextHandler;

    @Override
    public boolean doLaunch(final Context context, final String url) {
        if (canHandle(context, url)) {
            return true;
        }
        if (nextHandler != null) {
            return nextHandler.doLaunch(context, url);
        }
        // The end of the chain was reached without a handler.
        return false;
    }

    public void setNext(PageLauncher nextHandler) {
        this.nextHandler = nextHandler;
    }

    /**
     * 子类是否可以处理
     */
    public abstract boolean canHandle(Context context, String url);

}
