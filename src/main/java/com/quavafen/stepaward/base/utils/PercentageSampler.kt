/*
 * Decides whether a user id falls in a range of 1 to 100 by asking NumberRange.
 */
package com.quavafen.stepaward.base.utils

import unnamed.NumberRange

/**
 * 切量采样器
 */
object PercentageSampler {
    fun isSampled(userId: Int): Boolean {
        return NumberRange.of(1, 100).check(userId)
    }
}
