/*
 * Exposes a non-null type object through a single getter.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface HasType {
    @NotNull
    kotlin.reflect.jvm.internal.impl.types.oOOo0o0O getType();
}
