/*
 * Routed push provider that picks and starts one vendor's push SDK for the current device.
 * initPush reads the ROM type and turns type 1 into the Heytap type 4 when Heytap push is
 * supported. It then asks PushIdManager to check that type, and dispatchPushInit starts the
 * matching SDK. On a failed check, a false status or bad JSON it falls back to type 1, which goes
 * to Getui. The OPPO and vivo paths send their registration ids back through PushIdManager. init
 * must run before any path reaches initGetuiPush, because that method reads the stored application
 * context.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.stepaward.push.HuaweiPushInitializer;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.DeviceInfo;
import com.obraren.tool.utils.EnvironmentCheck;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/push/provider/PushProviderService")
public class PushProviderService implements IPushProvider {
    /**
     * Set only by init. initGetuiPush reads it, so it is null until init has run.
     */
    private Context appContext;

    private int adjustPushType(Context context, int i) {
        // Example: ROM type 1 on a device where HeytapPushManager.isSupportPush is true becomes 4.
        // Any other type, or type 1 without Heytap support, passes through unchanged.
        return (1 == i && HeytapPushManager.isSupportPush(context)) ? 4 : i;
    }

    private boolean isMainProcess(Context context) {
        // The package name matches the current process name only in the app's main process, so
        // this returns false in any other process.
        return context.getPackageName().equals(AppUtils.getCurProcessName(context));
    }

    public void initHuaweiPush(Context context) {
        // Only ROM type 2 registers Huawei push. dispatchPushInit already calls this only for case
        // 2; the check repeats that rule for direct callers.
        if (DeviceInfo.getRomType() != 2) {
            return;
        }
        HuaweiPushInitializer.init(context);
    }

    @Override
    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void initMeizuPush(Context context) {
        // Registers Meizu push with the app id and key from the product provider. Unlike the
        // Huawei and Xiaomi paths, there is no ROM check here.
        PushManager.register(context, com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getMeizuAppId(), com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getMeizuAppKey());
    }

    public void initXiaomiPush(Context context) {
        // Xiaomi push registers only on ROM type 3. After registering, the Mi push SDK's log
        // output is routed into DebugLog.
        if (DeviceInfo.getRomType() != 3) {
            DebugLog.logDebug("pushLog", "init xiaomi push not");
            return;
        }
        DebugLog.logDebug("pushLog", "");
        MiPushClient.registerPush(context, com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getXiaomiAppId(), com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getXiaomiAppKey());
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String str) {
            }

            @Override
            public void log(String str, Throwable th) {
                DebugLog.logDebug("pushLog", "" + str);
            }

            @Override
            public void log(String str) {
                DebugLog.logDebug("", str);
            }
        });
    }

    @Override
    public void initPush(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        int initDeviceId = DeviceInfo.getRomType();
        DebugLog.logDebug("pushLog", "type : " + initDeviceId);
        // Heytap is initialized on every device, whatever its ROM type, before adjustPushType
        // queries its support check.
        HeytapPushManager.init(context, EnvironmentCheck.isCheckEnabled());
        final int adjustPushType = adjustPushType(applicationContext, initDeviceId);
        PushIdManager.getInstance(applicationContext).checkPushId(adjustPushType, new IResponse<String>() {
            @Override
            public void onFailure(String str, String str2) {
                DebugLog.logDebug("pushLog", "" + str2);
                // On failure the provider falls back to type 1, which dispatchPushInit routes to
                // Getui through its default case. This path passes the application context.
                PushProviderService.this.dispatchPushInit(applicationContext, 1);
            }

            @Override
            public void onSuccess(String str) {
                try {
                    DebugLog.logDebug("pushLog", "initDevicePush:" + str);
                    // The response must be JSON with a boolean "status". True keeps the adjusted
                    // type; false, or a JSONException from a missing key or bad text, falls back
                    // to type 1. Both of these paths pass the caller's original context.
                    if (new JSONObject(str).getBoolean("status")) {
                        PushProviderService.this.dispatchPushInit(context, adjustPushType);
                    } else {
                        PushProviderService.this.dispatchPushInit(context, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PushProviderService.this.dispatchPushInit(context, 1);
                }
            }
        });
    }

    public void initVivoPush(final Context context) {
        try {
            // A failed initialize is only printed. turnOnPush is still called afterwards.
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        PushClient.getInstance(context).turnOnPush(i -> {
            // Callback code 0 means push was turned on. The vivo registration id is then reported
            // as type 6, but only when it is non-empty.
            if (i == 0) {
                String regId = PushClient.getInstance(context).getRegId();
                DebugLog.logDebug("pushLog", "Vivo turnOnPush success  " + regId);
                if (!TextUtils.isEmpty(regId)) {
                    PushIdManager.getInstance(context).reportPushId(6, regId);
                }
            } else {
                DebugLog.logDebug("pushLog", "Vivo turnOnPush fail  ");
            }
        });
    }

    public void dispatchPushInit(Context context, int i) {
        DebugLog.logDebug("pushLog", "initDevicePush:" + i);
        // Type mapping: 2 goes to Huawei; 3 goes to Xiaomi, but only in the main process, and
        // other processes do nothing; 4 goes to OPPO; 5 goes to Meizu; 6 goes to vivo on API 23
        // and above, otherwise Getui. Any other value, including 1, goes to Getui. Example: type 6
        // on API 22 starts Getui.
        switch (i) {
            case 2:
                initHuaweiPush(context);
                return;
            case 3:
                if (isMainProcess(context)) {
                    initXiaomiPush(context);
                    return;
                }
                return;
            case 4:
                initOppoPush(context);
                return;
            case 5:
                initMeizuPush(context);
                return;
            case 6:
                if (Build.VERSION.SDK_INT >= 23) {
                    initVivoPush(context);
                    return;
                } else {
                    initGetuiPush();
                    return;
                }
            default:
                initGetuiPush();
                return;
        }
    }

    public void initOppoPush(final Context context) {
        try {
            Log.e("pushLog", "initOppoPush");
            // On API 26 and above a notification channel is created first. Its id and name are
            // both the package name, and its importance is 3,
            // NotificationManager.IMPORTANCE_DEFAULT.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), context.getPackageName(), 3);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                notificationManager.createNotificationChannel(notificationChannel);
            }
            HeytapPushManager.register(context, com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getOppoAppKey(), com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getOppoAppSecret(), new ICallBackResultService() {
                @Override
                public void onSetPushTime(int i, String str) {
                }

                @Override
                public void onUnRegister(int i) {
                }

                @Override
                public void onGetPushStatus(int i, int i2) {
                }

                @Override
                public void onGetNotificationStatus(int i, int i2) {
                }

                @Override
                public void onError(int i, String str) {
                    DebugLog.logDebug("pushLog", "oppo推送 responseCode=" + i + ",msg=" + str);
                }

                @Override
                public void onRegister(int i, String str) {
                    DebugLog.logDebug("pushLog", "oppo推送 responseCode" + i);
                    // Response code 0 means success. The register id is then reported as type 4,
                    // the same type adjustPushType uses for Heytap. Any other code is only logged.
                    if (i == 0) {
                        DebugLog.logDebug("pushLog", "oppo注册成功 registerId:" + str);
                        PushIdManager.getInstance(context).reportPushId(4, str);
                        return;
                    }
                    DebugLog.logDebug("pushLog", "oppo注册失败 responseCode=" + i + ",msg=" + str);
                }
            });
        } catch (Exception e) {
            // Any exception from channel creation or registration is printed, and OPPO
            // registration is abandoned with no fallback.
            e.printStackTrace();
        }
    }

    public void initGetuiPush() {
        // Uses appContext from init rather than a context passed by the caller, so Getui always
        // starts with the application context.
        com.igexin.sdk.PushManager.getInstance().initialize(this.appContext);
    }
}
