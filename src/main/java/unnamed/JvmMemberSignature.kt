package unnamed

sealed class JvmMemberSignature {
    abstract val name: String
    abstract val desc: String

    abstract fun asString(): String

    /**
     * Marked final so no subclass can make toString differ from asString.
     */
    final override fun toString(): String = asString()

    class FieldSignature(
            override val name: String,
            override val desc: String
    ) : JvmMemberSignature() {
        val fieldName: String
            get() = name

        val descriptor: String
            get() = desc

        override fun asString(): String = "$name:$desc"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Equality requires the same subclass, so a field and a method with equal name and
            // desc are never equal.
            if (other !is FieldSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal signatures get equal hashes.
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    class MethodSignature(
            override val name: String,
            override val desc: String
    ) : JvmMemberSignature() {
        override fun asString(): String = name + desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // As with fields, a FieldSignature never equals a MethodSignature.
            if (other !is MethodSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }
}
