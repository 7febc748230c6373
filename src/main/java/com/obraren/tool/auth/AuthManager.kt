/*
 * Routes an authorization request by type string. One decoded type starts AlipayAuthHelper with
 * the key and listener; any other type does nothing, and the listener is not called.
 */
package com.obraren.tool.auth

import com.obraren.step_obraren.StringDecoder

import unnamed.AlipayAuthHelper
import unnamed.Callback2

object AuthManager {



    fun requestAuth(
        type: String,
        listener: Callback2<in AuthCode, Void>
    ) {
        // Delegates using a decoded default key.
        requestAuthForKey(type, StringDecoder.decode(""), listener)
    }

    fun requestAuthForKey(type: String, key: String, listener: Callback2<in AuthCode, Void>) {
        when (type) {
            StringDecoder.decode("") -> {
               AlipayAuthHelper.startAuth(key, listener)
            }
            else ->{

            }
        }
    }

}
