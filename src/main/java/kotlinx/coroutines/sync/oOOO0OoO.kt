/*
 * Declares an internal generic subclass of o0O0ooOO that adds no members.
 */
package kotlinx.coroutines.sync

internal class oOOO0OoO<R> : o0O0ooOO()
