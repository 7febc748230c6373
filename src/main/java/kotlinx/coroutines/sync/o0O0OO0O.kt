/*
 * Implements ooOoOooo with a one-permit Semaphore, so only one caller holds it between oOO0Oo0O
 * and release.
 */
package kotlinx.coroutines.sync

internal class o0O0OO0O : ooOoOooo {
    private val semaphore = Semaphore(1)

    override suspend fun oOO0Oo0O() = semaphore.acquire()

    override fun release() = semaphore.release()
}
