/*
 * No-argument fun interface, so a plain lambda converts to it.
 */
package unnamed

fun interface Callback4<R> : Function<R> {
    operator fun invoke(): R
}
