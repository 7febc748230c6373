/*
 * Static helpers for checking lists and drawables, finding the Activity behind a Context,
 * detaching a view and clamping an int.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class UiUtils {

    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks the given context and up to level + 1 of its unwrapped base contexts for an Activity;
     * with level 0, it looks at the context and its base only. If none is found, it returns the
     * result of the razerdp.basepopup call.
     */
    public static Activity getActivity(Context context, int level) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        int currentLevel = 0;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (currentLevel > level) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
            currentLevel++;
        }
        Activity topActivity = razerdp.basepopup.OOo0O.o0O0ooOO().ooOoOooo();
        return topActivity;
    }

    public static boolean isDrawableEmpty(Drawable drawable) {
        if (drawable == null ||
                (drawable instanceof ColorDrawable && ((ColorDrawable) drawable).getColor() == 0x000000)) {
            return true;
        }
        return false;
    }


    public static View removeFromParent(View view) {
        if (view == null) {
            return view;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    /**
     * If min exceeds max, the result is min: clamp(5, 10, 3) = max(10, min(5, 3)) = 10.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
