/*
 * Hides the soft keyboard by asking the input method service to hide input for the activity's
 * decor view window token; a null activity or missing service does nothing.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.obraren.step_obraren.StringDecoder;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
