/*
 * Builds a binder for a behaviour name. Both branches return a new NoopSubclass, so any name gives
 * the same kind of binder.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;

/**
 * 行为处理工厂
 * 
 */
public class HandlerFactory {

    /**
     * A null behaviour throws NullPointerException at equals.
     */
    public static AbstractBinder create(String behaviour) {
        // 该行为与其他行为使用同一处理
        if (behaviour.equals(StringDecoder.decode(""))) {
            return new NoopSubclass();
        }
        return new NoopSubclass();
    }

}
