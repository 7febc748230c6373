/*
 * Declares hooks for a BasePopupWindow subtype: computing an animation offset, intercepting
 * touches at given coordinates, and positioning the popup against an anchor.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import razerdp.basepopup.BasePopupWindow;

public interface PopupEventListener<V extends BasePopupWindow> {

    int getAnimationOffset(int dp, boolean isMatchMargins, int height);

    boolean onInterceptTouch(V touchPopup, View view, int x, int y);

    boolean onPopupPosition(V container, PopupWindow popup, View anchor, int anchorX, int anchorY, int targetW);
}
