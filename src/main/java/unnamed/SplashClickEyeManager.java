/*
 * Manages a splash ad's shrink-to-corner effect through one process-wide instance. init must be
 * called first: it stores the ad, the view to shrink, the container size, and the target size from
 * the ad. show then animates that view down to the target size at a bottom corner. When the
 * animation ends, the view is moved into a new FrameLayout placed in the given container. reset
 * drops the ad and view, so show returns null until init runs again.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;
import com.obraren.step_obraren.StringDecoder;

public class SplashClickEyeManager {
    private final static String lookupKey = StringDecoder.decode("");
    private static volatile SplashClickEyeManager instance;
    /**
     * 0 places the shrunk view at the left margin; any other value places it at the right margin.
     */
    private int alignment;
    private int animationDuration;
    /**
     * The animation does not change this flag; only setAnimating writes it after construction.
     */
    private boolean animating;
    private View clickEyeView;
    /**
     * The container size captured in init, used when the root view has not been measured yet (zero
     * width or height).
     */
    private int containerHeight;
    private int containerWidth;
    private int marginBottom;
    private int marginX;
    private int screenLocation[] = new int[2];
    private int splashHeight;
    private int splashWidth;

    private TTSplashAd splashAd;

    public interface ClickEyeListener {
        void onAnimationStarted(int i);

        void onAnimationFinished();
    }

    /**
     * Sets the target pixel size from the ad's dp size when available. Otherwise it uses 30% of
     * the shorter screen side at 9:16. For example, a 1000 px short side gives width 300 and
     * height 4800/9 = 533, since the integer division truncates.
     */
    private void computeSizes() {
        int minSize = Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
        if (splashAd == null || splashAd.getSplashClickEyeSizeToDp() == null) {
            // Fall back to 30% of the shorter screen side with a 9:16 aspect ratio
            this.splashWidth = Math.round(((float) minSize) * 0.3f);
            this.splashHeight = Math.round((this.splashWidth * 16) / 9);
            return;
        }
        this.splashWidth = PxUtils.dip2px(this.splashAd.getSplashClickEyeSizeToDp()[0]);
        this.splashHeight = PxUtils.dip2px(this.splashAd.getSplashClickEyeSizeToDp()[1]);
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
        return instance;
    }

    /**
     * No ad is set yet, so computeSizes uses the screen-based fallback. The defaults are right
     * alignment, 16 dp side margin, 100 dp bottom margin and 300 ms duration.
     */
    private SplashClickEyeManager() {
        this.animating = false;
        computeSizes();
        this.marginX = PxUtils.dip2px(16.0f);
        this.marginBottom = PxUtils.dip2px(100.0f);
        this.alignment = 1;
        this.animationDuration = 300;
    }

    /**
     * Returns null unless init has supplied both an ad and a view and the two view groups are
     * non-null. Otherwise it returns the holder frame from animateIntoView.
     */
    public ViewGroup show(ViewGroup parent, ViewGroup container, ClickEyeListener listener) {
        if (parent == null || container == null || this.splashAd == null || this.clickEyeView == null) {
            return null;
        }
        return animateIntoView(this.clickEyeView, parent, container, listener);
    }

    /**
     * Moves the view into root at its current size and animates it down to the target size at the
     * chosen corner. It returns a FrameLayout that receives the view only when the animation ends.
     * Example at right alignment: root 1080 x 2340, 48 px side margin, 300 px bottom margin and a
     * 324 x 576 target give destX = 1080 - 48 - 324 = 708 and destY = 2340 - 300 - 576 = 1464.
     */
    public ViewGroup animateIntoView(final View inside, final ViewGroup root, final ViewGroup container, final ClickEyeListener l) {
        if (inside == null || container == null) {
            return null;
        }
        final int[] location = new int[2];
        inside.getLocationOnScreen(location);
        Context ctx = container.getContext();
        int viewWidth = inside.getWidth();
        int viewHeight = inside.getHeight();
        int rootWidth = root.getWidth();
        int rootHeight = root.getHeight();
        if (rootWidth == 0) {
            rootWidth = this.containerWidth;
        }
        int areaWidth = rootWidth;
        if (rootHeight == 0) {
            rootHeight = this.containerHeight;
        }
        int areaHeight = rootHeight;
        // Scales are the target size over the view's current size. For example, a 1080 px wide
        // view shrinking to 324 px gets 0.3.
        final float widthScale = (float) this.splashWidth / viewWidth;
        final float heightScale = (float) this.splashHeight / viewHeight;
        final float destX = this.alignment == 0 ? this.marginX : (areaWidth - this.marginX) - this.splashWidth;
        final float destY = (areaHeight - this.marginBottom) - this.splashHeight;
        TTSplashUtil.removeFromParent(inside);
        root.addView(inside, new FrameLayout.LayoutParams(viewWidth, viewHeight));
        final FrameLayout frameLayout = new FrameLayout(ctx);
        // The pivot sits at the top-left so that scaling keeps that corner fixed, letting x and y
        // place the shrunk view exactly at destX and destY.
        inside.setPivotX(0.0f);
        inside.setPivotY(0.0f);
        // With tension 0 the overshoot interpolator eases out without going past the target.
        inside.animate().scaleX(widthScale).scaleY(heightScale).x(destX).y(destY).setInterpolator(new OvershootInterpolator(0.0f)).setDuration(this.animationDuration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (l != null) {
                    l.onAnimationStarted(SplashClickEyeManager.this.animationDuration);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Undoes the scale and position so the view fills the holder frame at normal
                // scale. The frame itself carries the small size and the placement.
                TTSplashUtil.removeFromParent(inside);
                inside.setScaleX(1.0f);
                inside.setScaleY(1.0f);
                inside.setX(0.0f);
                inside.setY(0.0f);
                int[] containerLoc = new int[2];
                container.getLocationOnScreen(containerLoc);
                // Converts the root-based target into container coordinates by subtracting the
                // container's screen position and adding the view's screen position from before
                // the move. For example, destY 1464 with the container at y 200 and the view at y
                // 0 gives 1264.
                float finalY = (destY - containerLoc[1]) + location[1];
                frameLayout.addView(inside, -1, -1);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SplashClickEyeManager.this.splashWidth, SplashClickEyeManager.this.splashHeight);
                container.addView(frameLayout, lp);
                frameLayout.setTranslationX((destX - containerLoc[0]) + location[0]);
                frameLayout.setTranslationY(finalY);
                if (l != null) {
                    l.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Returned right away, so the frame is still empty and detached until onAnimationEnd runs.
        return frameLayout;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Records the container size as the fallback for an unmeasured root, then recomputes the
     * target size now that the ad can supply its own dp size.
     */
    public void init(TTSplashAd ttSplashAd, View clickEyeView, View containerView) {
        this.splashAd = ttSplashAd;
        this.clickEyeView = clickEyeView;
        clickEyeView.getLocationOnScreen(this.screenLocation);
        this.containerWidth = containerView.getWidth();
        this.containerHeight = containerView.getHeight();
        computeSizes();
    }

    /**
     * Sizes and margins stay as they are; only the ad and view are cleared, which is enough to
     * make show return null.
     */
    public void reset() {
        this.splashAd = null;
        this.clickEyeView = null;
    }

    public TTSplashAd getSplashAd() {
        return this.splashAd;
    }
}
