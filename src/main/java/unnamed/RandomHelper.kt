package unnamed

import kotlin.random.Random

/**
 * 随机数工具
 */
object RandomHelper {

    /**
     * [min]～[max]（含）之间的随机整数
     */
    @JvmStatic
    fun randomBetween(min: Int, max: Int): Int = Random.nextInt(min, max + 1)

    /**
     * 在 [value] 上加一个 -1～1 的随机抖动，结果不小于 1
     */
    @JvmStatic
    fun randomJitter(value: Int, random: Random): Int = maxOf(1, value + random.nextInt(-1, 2))
}
