/*
 * Groups extension members on StepExtensionsKt inside its companion object, and @JvmStatic exposes
 * each one to Java as a static method that takes the instance as its first argument.
 */
package com.quavafen.stepaward.base.utils.ktx

import unnamed.Callback4

class StepExtensionsKt {
    companion object {

        @JvmStatic
        fun StepExtensionsKt.isReady(): Boolean = TODO()

        @JvmStatic
        val StepExtensionsKt.count: Int
            get() = TODO()

        @JvmStatic
        fun StepExtensionsKt.toFirstCallback(): Callback4<*> = TODO()

        @JvmStatic
        fun StepExtensionsKt.toSecondCallback(): Callback4<*> = TODO()

        @JvmStatic
        fun StepExtensionsKt.toThirdCallback(): Callback4<*> = TODO()

        @JvmStatic
        fun StepExtensionsKt.setLabel(value: String): Unit = TODO()

        @JvmStatic
        fun StepExtensionsKt.getTimeMillis(): Long = TODO()

        @JvmStatic
        fun StepExtensionsKt.getStepTotal(): Long = TODO()
    }
}
