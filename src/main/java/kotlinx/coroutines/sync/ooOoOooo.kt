/*
 * Declares an interface pairing a suspending oOO0Oo0O call with a release call.
 */
package kotlinx.coroutines.sync

interface ooOoOooo {
    suspend fun oOO0Oo0O()
fun release()
}
