/*
 * Opens the SDK debug menu after asking for a runtime permission. When the permission is granted,
 * it adds five entries to the debug-tool manager and opens the page. Three entries are launchers
 * for the log-switch, ad and check pages, and the other two come from InformationDisplay and
 * InformationEdit. When the permission is denied, it only shows a toast.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.debugtools.DebugToolFacade;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.DebugToolManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * 调试面板
 *
 */
public class DebugPanel {

    private final Activity activity;
    /**
     * Assigned only inside onGranted, so it stays null until the permission has been granted at
     * least once.
     */
    private DebugToolManager debugPanel;

    public DebugPanel(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求权限后，打开调试面板
     */
    public void showDebugMenu() {
        PermissionUtils.permission(StringDecoder.decode(""))
                .rationale(((activity, shouldRequest) -> shouldRequest.again(true)))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        // Both models are built again on every grant, from the activity passed to
                        // the constructor.
                        DebugModel showModel = InformationDisplay.createModel(activity);
                        DebugModel editModel = InformationEdit.createModel(activity);

                        // Entries are added in this order: log launcher, display model, edit
                        // model, ad launcher, check launcher.
                        debugPanel = DebugToolFacade.getManager(SceneAdSdk.getApplication())
                                .addModel(DebugModel.newDebugModel(activity, StringDecoder.decode(""), () -> {
                                    showLogDebug();
                                }))
                                .addModel(showModel)
                                .addModel(editModel)
                                .addModel(DebugModel.newDebugModel(activity, StringDecoder.decode(""), () -> {
                                    showAdDebug();
                                }))
                                .addModel(DebugModel.newDebugModel(activity, StringDecoder.decode(""), () -> {
                                    showCheckDebug();
                                }));
                        debugPanel.openDebugPage();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        // Permanent and one-time denials both end here with the same toast, and no
                        // panel is built.
                        ToastUtils.showSingleToast(activity, StringDecoder.decode(""));
                    }

                    // These helpers sit inside the callback so the launcher lambdas can reach
                    // them; each opens a fresh page for the outer activity.
                    private void showCheckDebug() {
                        CheckShowDebug checkDebugDialog = new CheckShowDebug(activity);
                        checkDebugDialog.show();
                    }

                    private void showAdDebug() {
                        AdShowDebug adShowDebug = new AdShowDebug(activity);
                        adShowDebug.show();
                    }

                    private void showLogDebug() {
                        ADLogPageDebug logDebug = new ADLogPageDebug(activity);
                        logDebug.show();
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();
    }

}
