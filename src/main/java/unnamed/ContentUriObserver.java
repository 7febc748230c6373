/*
 * Watches one content Uri and, on the first matching change it handles, passes the params and the
 * data resolved for that Uri to a callback, then unregisters itself. All instances share one
 * background HandlerThread, created lazily by obtainWorkerHandler, so change callbacks arrive on
 * that thread and not on the registering thread.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.nearme.instant.router.callback.Callback;

import java.util.Map;

public final class ContentUriObserver extends ContentObserver {

    private Uri uri = null;
    private Callback callback = null;
    private Map<String, Object> params = null;
    private Context context = null;

    public ContentUriObserver(
            Context context,
            Map<String, Object> params,
            Callback callback,
            Uri uri
    ) {
        // The handler must exist before super runs, so it comes from a static method;
        // ContentObserver delivers changes through it.
        super(obtainWorkerHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (uri != null) {
            onChange(selfChange, uri);
        } else {
            // Without a stored Uri nothing can match, so the observer simply removes itself.
            if (context != null) {
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        if (this.uri != null && this.uri.equals(uri)) {
            if (this.context != null) {
                if (callback != null) {
                    callback.onResponse(params, UriDataResolver.resolve(this.context, uri));
                }
                // Unregistering happens even when callback is null; with a null context the
                // observer stays registered.
                this.context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    private static Handler workerHandler;
    private static HandlerThread workerThread;
    private static final Object lock = new Object();

    /**
     * 在子线程中分发数据
     *
     * @return 指定线程的Handler
     */
    private static Handler obtainWorkerHandler() {
        synchronized (lock) {
            if (workerThread == null || !workerThread.isAlive()) {
                workerThread = new HandlerThread("instant_callback");
                workerThread.start();
                Looper looper = workerThread.getLooper();
                // getLooper returns null when the thread is not alive; the fallback Handler binds
                // to the calling thread's looper instead.
                if (looper != null) {
                    workerHandler = new Handler(looper);
                } else {
                    workerHandler = new Handler();
                }
            }
            return workerHandler;
        }
    }
}
