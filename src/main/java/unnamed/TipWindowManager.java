/*
 * Shows a non-interactive tip, with text and either an icon or a loaded image, as a window over
 * the current top activity, and removes it again. One shared instance keeps only a weak reference
 * to the current view. Each show dismisses the previous tip first, so a new tip replaces the old
 * one. The window manager is fetched again from the top activity on each show and each dismiss.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.base.R;
import com.obraren.tool.utils.AppExecutors;

import java.lang.ref.WeakReference;

/**
 * 直接显示在屏幕上的通知
 */
public class TipWindowManager {

    private static volatile TipWindowManager instance;

    /**
     * A weak reference, so the manager doesn't keep the inflated view, and through it the
     * activity, alive.
     */
    private WeakReference<View> tipViewRef;
    /**
     * 100 dp converted to pixels once, when the class loads, and used as the vertical offset from
     * the top.
     */
    private static final int TIP_OFFSET_Y = SizeUtils.dp2px(100);

    private TipWindowManager() {
    }

    private void showTip(boolean isImageTip, CharSequence tipText, String imgUrl, @DrawableRes int res) {
        // Empty text, or an image tip without a URL, returns before dismiss, so any tip already
        // showing stays in place.
        if (TextUtils.isEmpty(tipText)) {
            return;
        }

        if (isImageTip && TextUtils.isEmpty(imgUrl)) {
            return;
        }

        dismiss();

        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }

        View tipView = LayoutInflater.from(activity).inflate(R.layout.huyi_window_video_tip, null);
        tipViewRef = new WeakReference<>(tipView);
        // get() is read right after assignment while the local tipView still holds the view
        // strongly, so the reference can't have been cleared yet.
        TextView tvTip = tipViewRef.get().findViewById(R.id.tv_message);
        tvTip.setText(tipText);

        ImageView ivTipIcon = tipViewRef.get().findViewById(R.id.iv_icon);

        if (isImageTip) {
            Glide.with(activity).load(imgUrl).into(ivTipIcon);
        } else {
            // -1 is what showImageTip passes; for an icon tip it leaves the layout's own image
            // unchanged.
            if (res != -1) {
                ivTipIcon.setImageResource(res);
            }
        }

        tipViewRef.get().setLayoutParams(createLayoutParams());

        try {
            WindowManager wm = getWindowManager();
            if (wm == null) {
                return;
            }
            // A fresh set of layout params is built for addView. An exception while adding the
            // window is printed, and the tip is then not shown.
            wm.addView(tipViewRef.get(), createLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = TIP_OFFSET_Y;
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        layoutParams.windowAnimations = 0;
        // Not focusable and not touchable, so touches pass through to the activity underneath and
        // the tip never takes input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        return layoutParams;
    }

    // 获取WindowManager
    private WindowManager getWindowManager() {
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return null;
        }
        return (WindowManager) activity.getSystemService(StringDecoder.decode(""));
    }

    public static TipWindowManager getInstance() {
        if (instance == null) {
            synchronized (TipWindowManager.class) {
                if (instance == null) {
                    instance = new TipWindowManager();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (tipViewRef == null) {
            return;
        }
        final WindowManager wm = getWindowManager();
        // Only a view that is still attached is removed, and removal errors are printed. The
        // reference is cleared in either case.
        if (tipViewRef.get() != null && tipViewRef.get().getParent() != null && wm != null) {
            try {
                wm.removeView(tipViewRef.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tipViewRef.clear();
        AppExecutors.removeMainCallbacks(this::dismiss);
    }

    public void showImageTip(CharSequence tipText, String imgUrl) {
        showTip(true, tipText, imgUrl, -1);
    }

    /**
     * The empty URL is ignored here, because the URL check in showTip applies only to image tips.
     */
    public void showIconTip(CharSequence tipText, @DrawableRes int res) {
        showTip(false, tipText, "", res);
    }

}
