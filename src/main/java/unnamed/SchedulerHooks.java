package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerHooks {

    private static volatile ValueMapper<Callable<Scheduler>, Scheduler> schedulerInitHandler;

    private static volatile ValueMapper<Scheduler, Scheduler> computationHandler;

    static Scheduler callScheduler(Callable<Scheduler> c) {
        try {
            Scheduler result = c.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable t) {
            throw Exceptions.propagate(t);
        }
    }

    public static Scheduler onComputation(Scheduler defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        ValueMapper<Scheduler, Scheduler> f = computationHandler;
        if (f == null) {
            return defaultScheduler;
        }
        return apply(f, defaultScheduler);
    }

    static Scheduler callSchedulerWith(ValueMapper<Callable<Scheduler>, Scheduler> f,
            Callable<Scheduler> callable) {
        Scheduler result = apply(f, callable);
        Objects.requireNonNull(result, "Scheduler Callable returned null");
        return result;
    }

    static <T, R> R apply(ValueMapper<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler onSchedulerInit(Callable<Scheduler> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        ValueMapper<Callable<Scheduler>, Scheduler> f = schedulerInitHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return callSchedulerWith(f, defaultScheduler);
    }

}
