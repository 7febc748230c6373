/*
 * Builds a JVM class name from a class id by joining nested class names with '$' and adding the
 * package and a dot, unless oOooO00().oOOO0OoO() is true.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.oOO0Oo0O

object JvmClassNames {
    private fun buildJvmName(classId: oOO0Oo0O): String {
        // For example, Outer.Inner becomes Outer$Inner.
        val className = classId.ooOOO00o().o0OOo0OO().replace('.', '$')

        return when {
            classId.oOooO00().oOOO0OoO() -> className
            else -> classId.oOooO00().toString() + "." + className
        }
    }

    fun getJvmClassName(classId: oOO0Oo0O): String {
        return buildJvmName(classId)
    }
}
