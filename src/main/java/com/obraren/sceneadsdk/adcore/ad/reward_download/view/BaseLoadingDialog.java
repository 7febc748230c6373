/*
 * A dialog base that can inflate its own layout and also manages a second, lazily created progress
 * dialog over the same activity. onStart and onStop toggle a stopped flag. showLoadingDialog
 * checks that flag, so the progress dialog is not shown after stop. show and dismiss catch and log
 * exceptions from the framework instead of rethrowing them.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;
import com.obraren.step_obraren.StringDecoder;

public class BaseLoadingDialog extends Dialog {
    private static final String TAG = StringDecoder.decode("");

    private int layoutRes;

    protected Activity activity;

    private boolean mIsDestroy;

    protected View mView;
    protected Dialog loadingDialog;

    public BaseLoadingDialog(@NonNull Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public BaseLoadingDialog(@NonNull Context context, int layoutResId) {
        this(context, R.style.SceneSdkCustomDialog, layoutResId);
    }

    public BaseLoadingDialog(@NonNull Context context, int themeResId, int layout_id) {
        super(context, themeResId);
        // The context must be an Activity. Any other Context makes this cast throw a
        // ClassCastException during construction.
        this.activity = (Activity) context;
        layoutRes = layout_id;
    }

    /**
     * Subclasses may override this to supply a different progress dialog. It is called at most
     * once per instance, because showLoadingDialog keeps and reuses the result.
     */
    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }

    public View getContentView() {
        return mView;
    }

    /**
     * Dismisses the progress dialog but keeps the reference, so a later showLoadingDialog shows
     * the same instance again.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isDestroy() {
        return mIsDestroy;
    }

    protected boolean isLoadingDialogShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0, the default from the single-argument constructor, skips inflation. The
        // subclass must then call setContentView itself.
        if (layoutRes > 0) {
            mView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            // This goes through the override below, which records the view in mView again.
            setContentView(mView);
        }
    }

    @Override
    protected void onStart() {
        // Cleared before super.onStart, so showLoadingDialog works again once the dialog is
        // visible.
        mIsDestroy = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Set when the dialog stops. showLoadingDialog then returns without doing anything until
        // the next onStart.
        mIsDestroy = true;
        super.onStop();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        this.mView = view;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.logd(TAG, e.getMessage());
        }
    }

    public void showLoadingDialog() {
        // mIsDestroy starts false, so this check does not block a call made before the first
        // onStart.
        if (mIsDestroy) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createDialog();
        }
        // The isShowing check keeps a repeated call from calling show a second time on a dialog
        // that is already visible.
        if (!isLoadingDialogShow()) {
            loadingDialog.show();
        }
    }
}
