/*
 * Single-method predicate that reports whether a value of type T matches.
 */
package unnamed;

/**
 * 匹配接口
 */
public interface Matcher2<T> {

    boolean test(T t);
}
