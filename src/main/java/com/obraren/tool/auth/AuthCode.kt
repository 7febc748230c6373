/*
 * Wraps an integer result code as a value whose equality and hash depend only on that code.
 */
package com.obraren.tool.auth

import com.obraren.step_obraren.StringDecoder

class AuthCode(val code: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthCode) return false
        return code == other.code
    }

    override fun hashCode(): Int {
        // Returning the code itself keeps hashCode consistent with equals.
        return code
    }

    override fun toString(): String {
        return StringDecoder.decode("")+code+")"
    }
}
