/*
 * Wraps a non-null value and shows it as Empty[value] in toString.
 */
package kotlinx.coroutines.sync

internal class oOO0Oo0O(@JvmField val oOO0Oo0O: Any) {
    override fun toString() = "Empty[$oOO0Oo0O]"
}
