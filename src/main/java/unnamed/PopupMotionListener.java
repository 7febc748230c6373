/*
 * Extends two listener interfaces with callbacks that report a popup's showing, hiding, sizing,
 * movement, focus, visibility and animation progress. Each callback passes an ad response or ad
 * holder plus the relevant sizes or flags.
 */
package unnamed;

public interface PopupMotionListener extends StateListener, RefreshStateListener {

    /**
     * 隐藏
     */
    void onPopupHidden(AdResponse adResponse, int width, int height);

    void onPopupFocusChanged(AdHolder adHolder, boolean focus);

    void onPopupShown(AdHolder adHolder, int targetW, int targetH);

    void onPopupAnimating(AdResponse adResponse, boolean isEnterAnim, float progress, int width, int height, int padding);

    void onPopupAnimatingPrimary(AdHolder popup, boolean isEnterAnim, float progress, int width, int height, int sWidth);

    void onPopupMeasured(AdResponse adResponse, int width, int height);


    void onPopupOffset(AdHolder popup, int offsetX, int offsetY);

    void onPopupVisibilityChanged(AdResponse adResponse, boolean visible);


}
