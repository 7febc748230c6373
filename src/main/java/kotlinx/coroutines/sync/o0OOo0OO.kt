/*
 * Declares an interface with one suspending and one plain method, each taking a nullable value.
 */
package kotlinx.coroutines.sync

interface o0OOo0OO {
    suspend fun oOO0Oo0O(value: Any?)
    fun o0OOo0OO(value: Any?)
}
