/*
 * Holds three cache entries created when the object is initialized; thirdValue is built from
 * secondValue, which is declared earlier so it is already set.
 */
package unnamed

object SharedValues {
    val firstValue: SharedCache.Entry? = SharedCache.Factory.create()

 private val secondValue: SharedCache.Entry? = SharedCache.Factory.create()
    private val thirdValue: SharedCache.Entry? =
            SharedCache.Factory.create(secondValue)

}
