/*
 * Transparent dialog whose "+coin" label, once shown, slides toward the target view and fades out
 * over 800 ms; the dialog then dismisses itself and runs onFinish.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 金币动画：“+金币”飞向余额后关闭，结束时回调
 */
public class CoinAnimDialog extends Dialog {

    private static final long DURATION = 800L;

    private final View target;
    private final Runnable onFinish;
    private final TextView tvCoin;

    public CoinAnimDialog(Context context, String coin, View target, Runnable onFinish) {
        super(context);
        this.target = target;
        this.onFinish = onFinish;
        tvCoin = new TextView(context);
        tvCoin.setText("+" + coin);
        tvCoin.setTextSize(24);
        tvCoin.setTextColor(Color.parseColor("#FFFFB300"));
        tvCoin.setGravity(Gravity.CENTER);
        setContentView(tvCoin);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        // Deferred with post so the on-screen positions are read after show() has returned.
        tvCoin.post(() -> {
            float dy = 0;
            if (target != null) {
                int[] from = new int[2];
                int[] to = new int[2];
                tvCoin.getLocationOnScreen(from);
                target.getLocationOnScreen(to);
                // Only the vertical gap is used: text at y 900 and a target at y 200 give dy -700,
                // an upward move; a null target keeps dy at 0, so the label fades in place.
                dy = to[1] - from[1];
            }
            tvCoin.animate().translationY(dy).alpha(0f).setDuration(DURATION).withEndAction(() -> {
                // The dialog may already be closed when the animation ends, so it is dismissed
                // only while still showing.
                if (isShowing()) {
                    dismiss();
                }
                if (onFinish != null) {
                    onFinish.run();
                }
            }).start();
        });
    }
}
