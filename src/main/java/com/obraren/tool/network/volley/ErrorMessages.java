/*
 * Turns a Volley error into a (code, message) pair for callbacks. A CommonServerError supplies its
 * own numeric code and message. Timeout, parse, auth and network errors each get a fixed pair, and
 * a plain ServerError gets its HTTP status with an empty message. Any other error yields two empty
 * strings.
 */
package com.obraren.tool.network.volley;

import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obraren.step_obraren.StringDecoder;

public class ErrorMessages {

    public static Pair<String, String> toErrorPair(VolleyError error) {
        String code = "";
        String message = "";
        // Branches are tested top to bottom, so an error matching an earlier type never reaches a
        // later branch.
        if(error instanceof CommonServerError) {
            CommonServerError errorData = (CommonServerError)error;
            code = "" + errorData.getCode();
            message = errorData.getMessage();
        } else if (error instanceof TimeoutError) {
            code = StringDecoder.decode("");
            message = StringDecoder.decode("");
        } else if (error instanceof ParseError) {
            code = StringDecoder.decode("");
            message = StringDecoder.decode("");
        } else if (error instanceof AuthFailureError) {
            code = StringDecoder.decode("");
            message = StringDecoder.decode("");
        } else if (error instanceof NetworkError) {
            code = StringDecoder.decode("");
            message = StringDecoder.decode("");
        } else if (error instanceof ServerError) {
            // Reads networkResponse directly, so this branch expects the error to carry a
            // response.
            code = String.valueOf(error.networkResponse.statusCode);
            message = "";
        }
        return new Pair<>(code, message);
    }

}
