/*
 * Static helpers that show or hide the soft keyboard for a given View through InputMethodManager,
 * optionally after a delay.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Posts the show to the view's message queue, so it runs later on the UI thread, once the view
     * can take focus; a null view is ignored here.
     */
    public static void showKeyboard(View v, long delayMillis) {
        if (v == null) return;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(v);
            }
        }, delayMillis);
    }

    /**
     * v must be non-null, since its Context is read at once; SHOW_IMPLICIT asks for the keyboard
     * without forcing it.
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Any exception, including from a null view, is caught and printed, so hiding never throws to
     * the caller.
     */
    public static void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
