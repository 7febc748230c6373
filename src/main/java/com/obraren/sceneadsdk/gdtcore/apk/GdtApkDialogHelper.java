package com.obraren.sceneadsdk.gdtcore.apk;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示下载弹窗
 */
public class GdtApkDialogHelper {
    /**
     * showOpenOrInstallAppDialog 的返回值
     * -100：初始值。
     * 0：没有应用，
     * 1：安装，
     * 其他：打开。
     */
    private static int dialogResult = -100;

    /**
     * 显示弹窗
     */
    public static void showDialog(final GdtApkCallback callback) {
        dialogResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int i) {
                if (i == 1) {
                    handleInstallClick(callback);
                } else {
                    handleOpenClick(callback);
                }
            }
        });

        switch (dialogResult) {
            case 0:
                callback.onAppStatus(GdtApkType.Type.NO_APP);
                reportStat(0, -100);
                break;
            case 1:
                reportStat(1, -100);
                break;
            case 2:
                reportStat(2, -100);
                break;
        }

    }


    private static void handleInstallClick(GdtApkCallback callback) {

        if (dialogResult == 1) {
            callback.onAppAction(GdtApkType.Type.INSTALL);
            reportStat(1, 0);
        } else {
            callback.onAppAction(GdtApkType.Type.OPEN);
            reportStat(2, 0);
        }
    }

    private static void handleOpenClick(GdtApkCallback callback) {
        if (dialogResult == 1) {
            callback.onAppStatus(GdtApkType.Type.INSTALL);
            reportStat(1, 1);
        } else {
            callback.onAppStatus(GdtApkType.Type.OPEN);
            reportStat(2, 1);
        }
    }


    /**
     * @param pre    弹窗类型：0 代表没有应用，1 代表安装，2 代表打开。
     * @param action 按钮点击情况：-100 代表没点击过，0 代表点击了按钮 1，1 代表点击了其他按钮。
     */
    private static void reportStat(int pre, int action) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(""), pre);
            jo.put(StringDecoder.decode(""), action);
            StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackJson(StringDecoder.decode(""), jo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
