/*
 * Declares a one-argument callback interface extending Function, taking P1 and returning R.
 */
package unnamed

interface Callback2<P1, R> : Function<R> {
    fun invoke(t: P1): R
}
