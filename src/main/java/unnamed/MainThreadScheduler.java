/*
 * Supplies an RxJava Scheduler backed by a Handler on the Android main looper. The
 * HandlerScheduler lives in a nested holder class and is passed once through
 * SchedulerHooks.onSchedulerInit. Each getMainScheduler call then passes the result through
 * SchedulerHooks.onComputation.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {
    private static final Scheduler mainScheduler = SchedulerHooks.onSchedulerInit(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainSchedulerHolder.scheduler;
        }
    });

    public static Scheduler getMainScheduler() {
        return SchedulerHooks.onComputation(mainScheduler);
    }

    private static final class MainSchedulerHolder {
        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
