/*
 * Declares an internal concrete subclass of o0O0ooOO that adds no members.
 */
package kotlinx.coroutines.sync

internal class OOo0O : o0O0ooOO()
