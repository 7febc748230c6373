/*
 * Holds shared RxJava Scheduler instances and hands them out through SchedulerPlugins hooks. Each
 * init method gets a Callable rather than a scheduler. Each Callable returns the INSTANCE of its
 * holder class, which the JVM builds on first access. The public accessors pass the stored field
 * through the matching hook, and callers receive what the hook returns.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.Callable;

/**
 * 共享的{@link Scheduler}实例
 */
public final class Schedulers {

    /**
     * 单线程的{@link Scheduler}.
     */
    @NonNull
    static final Scheduler SINGLE_SCHEDULER = SchedulerPlugins.initSingleScheduler(new SingleCallable());

    /**
     * 用于IO的线程池.
     */
    @NonNull
    static final Scheduler IO_SCHEDULER = SchedulerPlugins.initIoScheduler(new IoCallable());

    /**
     * 用于计算任务的线程池.
     */
    @NonNull
    static final Scheduler COMPUTATION_SCHEDULER = SchedulerPlugins.initComputationScheduler(new ComputationCallable());

    /**
     * Trampoline {@link Scheduler}.
     */
    @NonNull
    static final Scheduler TRAMPOLINE_SCHEDULER = io.reactivex.internal.schedulers.ooOOO00o.ooOoOooo();

    /**
     * 新建线程的 {@link Scheduler}实例.
     */
    @NonNull
    static final Scheduler NEW_THREAD_SCHEDULER =
            SchedulerPlugins.initNewThreadScheduler(new NewThreadCallable());

    /**
     * 新建线程的调度器.
     *
     * @return 新建线程的实例.
     */
    @NonNull
    public static Scheduler newThread() {
        // The caller receives whatever onNewThreadScheduler returns for the cached
        // NEW_THREAD_SCHEDULER, so a hook can put another scheduler in its place.
        return SchedulerPlugins.onNewThreadScheduler(NEW_THREAD_SCHEDULER);
    }

    /**
     * 计算任务的调度器.
     *
     * @return 计算任务的实例.
     */
    @NonNull
    public static Scheduler computation() {
        // Same pattern as newThread: COMPUTATION_SCHEDULER is passed through the computation hook.
        return SchedulerPlugins.onComputationScheduler(COMPUTATION_SCHEDULER);
    }

    /**
     * IO任务的调度器.
     *
     * @return IO任务的实例.
     */
    @NonNull
    public static Scheduler io() {
        // Same pattern as newThread: IO_SCHEDULER is passed through the IO hook.
        return SchedulerPlugins.onIoScheduler(IO_SCHEDULER);
    }

    /**
     * Through IoHolder, the IO scheduler object is built only when call() first runs, not when
     * Schedulers itself is loaded.
     */
    static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    /**
     * The JVM initializes each holder class on first access to INSTANCE, so construction is lazy
     * and needs no locking, and every later access returns the same object.
     */
    static final class NewThreadHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.oOOO0OoO();
    }

    static final class ComputationHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.OOo0O();
    }

    static final class IoHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.oOO0Oo0O();
    }

    static final class SingleHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.oOooO00();
    }
}
