/*
 * Implements oOOOOo0o by finding classes through the given ClassLoader and reading them with
 * KotlinClassReader. Lookups by class id and by Java class both turn into a JVM class name passed
 * to findClassByName. That method returns null when the class is not found or not read. Package
 * lookups return a stream from builtinsLoader only for packages that pass the builtins package
 * check, and null otherwise.
 */
package unnamed

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.load.java.structure.o0O0OO0O
import kotlin.reflect.jvm.internal.impl.load.kotlin.oOOOOo0o
import kotlin.reflect.jvm.internal.impl.name.o0OOo0OO
import kotlin.reflect.jvm.internal.impl.name.oOO0Oo0O

class ClassLoaderFinder(private val classLoader: ClassLoader) : oOOOOo0o {
    private val builtinsLoader = kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.OOo0O()

    private fun findClassByName(name: String): oOOOOo0o.oOO0Oo0O? {
        val klass = ClassLoaderHelper.findClass(classLoader, name)
        // A null at either step makes the whole chain return null.
        return klass?.let { KotlinClassReader.read(it) }?.let { oOOOOo0o.oOO0Oo0O.o0OOo0OO(it) }
    }

    override fun OOo0O(classId: oOO0Oo0O): oOOOOo0o.oOO0Oo0O? = findClassByName(JvmClassNames.getJvmClassName(classId))

    override fun o0OOo0OO(packageFqName: o0OOo0OO): InputStream? {
        if (packageFqName.ooOOO00o(kotlin.reflect.jvm.internal.impl.builtins.o0O0OO0O.oo0oOOOo)) {
            return builtinsLoader.oOO0Oo0O(kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.oOO0Oo0O.o0Oo0o0O(packageFqName))
        }

        return null
    }

    override fun oOO0Oo0O(javaClass: o0O0OO0O): oOOOOo0o.oOO0Oo0O? = javaClass.o0O0ooOO()?.o0OOo0OO()?.let(this::findClassByName)
}
