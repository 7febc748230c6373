/*
 * Singleton o0OOOOO named "protected_static" with flag true; o0OOo0OO renders it as protected
 * text.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.o0OOOOO
import kotlin.reflect.jvm.internal.impl.descriptors.oo000oO

object ProtectedStaticVisibility : o0OOOOO("protected_static", true) {
    override fun oOOO0OoO(): o0OOOOO = oo000oO.o0O0OO0O

    override fun o0OOo0OO(): String = "protected/*protected static*/"
}
