/*
 * Obtains the device OAID, caches it in shared preferences, passes it to SceneAdSdk and triggers
 * device activation. getOaid is the entry point: a cached value is used at once and then refreshed
 * silently, otherwise a reported request is started. requestOaid picks OaidFetcher or MiitHelper;
 * silent results only update the cache, while reported ones send a tracked event, save the value
 * and run the completion callback. The persisted flags reported and networkErrorReported survive
 * restarts and change how later calls behave.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.MiitHelper;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.sensorsdata.EventTracker;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    /**
     * Cached OAID loaded from prefs in the constructor; a non-empty value sends getOaid down its
     * fast path.
     */
    private String oaid;
    private static volatile OaidManager instance;
    /**
     * Elapsed-realtime start of the pending reported request, or -1 when none is pending; it is
     * static, so it is shared across instances.
     */
    static long lastRequestTime = -1;
    /**
     * Set by requestOnce and never cleared in this class, so each instance makes at most one
     * silent refresh.
     */
    private boolean requesting = false;
    /**
     * Persisted; once true, reportResult still logs but no longer sends the event.
     */
    private boolean reported;
    private SharePrefenceUtils prefs;
    /**
     * Persisted; when true and no OAID is cached, getOaid skips the request and triggers
     * activation directly.
     */
    private boolean networkErrorReported;


    public OaidManager(Context context) {
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
        oaid = prefs.getString(StringDecoder.decode(""));
        reported = prefs.getBoolean(StringDecoder.decode(""), false);
        networkErrorReported = prefs.getBoolean(StringDecoder.decode(""),
                false);
    }

    /**
     * Order matters: the SDK info is set before complete runs, and prefs plus activation with
     * argument 3 follow after it.
     */
    private void saveOaid(String oaid, Runnable complete) {
        SceneAdSdk.setOaidToInfo(oaid);
        if (complete != null) {
            complete.run();
        }
        prefs.putString(StringDecoder.decode(""), oaid);
        DeviceActivateManager
                .getInstance()
                .requestActivateOnUiThread(3);
    }


    /**
     * Double-checked locking on a volatile field; only the first caller's context builds the
     * instance and later contexts are ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    private void requestOnce(Context context) {
        if (!requesting) {
            requesting = true;
            requestOaid(context, true, null);
        }
    }


    private void reportResult(Context context, int code, String msg) {
        long now = SystemClock.elapsedRealtime();
        // Milliseconds since getOaid started the request; for example, a start at 10000 and a
        // result at 10350 give 350.
        long time = now - lastRequestTime;
        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + time + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);

        // Reset before the reported check so a new reported request can start even when the event
        // was already sent.
        lastRequestTime = -1;
        if (reported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), time);
            jsonObject.put(StringDecoder.decode(""), code == 200);
            if (code != 200) {
                String errorDetail = StringDecoder.decode("");
                // Known codes pick a specific detail string, and any other code keeps the default
                // one.
                switch (code) {
                    case 500: {
                        errorDetail = StringDecoder.decode("");
                        break;
                    }
                    case 1008611: {
                        errorDetail = StringDecoder.decode("");
                        break;
                    }
                    case 1008612: {
                        errorDetail = StringDecoder.decode("");
                        break;
                    }
                    case 1008613: {
                        errorDetail = StringDecoder.decode("");
                        break;
                    }
                    case 1008615: {
                        errorDetail = StringDecoder.decode("");
                        break;
                    }
                }
                jsonObject.put(StringDecoder.decode(""), errorDetail);
            } else {
                jsonObject.put(StringDecoder.decode(""), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance().trackEvent(StringDecoder.decode(""), jsonObject);
        // Persisting the flag means the event is sent at most once, even across restarts.
        prefs.putBoolean(StringDecoder.decode(""), true);
        reported = true;
        // A 500 while the network is up sets the persisted flag, so later getOaid calls without a
        // cached OAID skip straight to activation.
        if (code == 500 && Machine.isNetworkOK(context)) {
            networkErrorReported = true;
            prefs.putBoolean(StringDecoder.decode(""), true);
        }

    }


    private boolean isExcludedManufacturer() {
        // A null manufacturer is replaced by a default string, and the value is trimmed before the
        // case-insensitive comparisons.
        String manufacturer = Build.MANUFACTURER == null ? StringDecoder.decode("") : Build.MANUFACTURER.trim();

        return StringDecoder.decode("").equalsIgnoreCase(manufacturer)
                || StringDecoder.decode("").equalsIgnoreCase(manufacturer)
                || StringDecoder.decode("").equalsIgnoreCase(manufacturer)
                || StringDecoder.decode("").equalsIgnoreCase(manufacturer);
    }

    private void requestOaid(final Context context, final boolean once, final Runnable complete) {
        SceneAdParams params = SceneAdSdk.getAdParams();
        final boolean slientQuery = once;
        // OaidFetcher is used only when the manufacturer is not excluded and the SDK params carry
        // a non-empty app key; otherwise the MiitHelper path runs.
        if (!isExcludedManufacturer() && params != null && !TextUtils.isEmpty(params.getShuMengAppKey())) {
            OaidFetcher mOaidhelper = new OaidFetcher(new OaidFetcher.OaidCallback() {

                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    // A silent result updates only the SDK info, the field and prefs, with no
                    // report, no activation and no completion callback.
                    if (slientQuery) {
                        SceneAdSdk.setOaidToInfo(oaid);
                        OaidManager.this.oaid = oaid;
                        prefs.putString(StringDecoder.decode(""), oaid);

                    } else {
                        reportResult(context, 200, oaid);
                        saveOaid(oaid, complete);
                    }
                }

                @Override
                public void OnError(int errorCode) {
                    // Errors from a silent query are ignored.
                    if (!slientQuery) {
                        reportResult(context, errorCode, "");
                        DeviceActivateManager.getInstance().requestActivateOnUiThread(4);
                    }
                }
            });
            mOaidhelper.requestOaid(context, params.getShuMengAppKey());

        } else {
            String manufacturer = Build.MANUFACTURER == null ? StringDecoder.decode("") : Build.MANUFACTURER.trim();
            // Two manufacturers end here without any query; a reported request records code
            // 1008611 and still triggers activation with argument 4.
            if (StringDecoder.decode("").equalsIgnoreCase(manufacturer)
                    || StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                if (!slientQuery) {
                    reportResult(context, 1008611, "");
                    DeviceActivateManager.getInstance().requestActivateOnUiThread(4);
                }
                return;
            }
            // Same callback handling as the OaidFetcher path above.
            MiitHelper mhelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    if (slientQuery) {
                        SceneAdSdk.setOaidToInfo(oaid);
                        OaidManager.this.oaid = oaid;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    } else {
                        reportResult(context, 200, oaid);
                        saveOaid(oaid, complete);
                    }
                }

                @Override
                public void OnError(int errorCode) {
                    if (!slientQuery) {
                        reportResult(context, errorCode, "");
                        DeviceActivateManager.getInstance().requestActivateOnUiThread(4);
                    }
                }
            });
            mhelper.getDeviceIds(context);
        }


    }

    public void getOaid(final Context context, final Runnable complete) {
        // With a cached value, complete runs right away through saveOaid, and a silent refresh
        // follows.
        if (!TextUtils.isEmpty(oaid)) {
            LogUtils.logw(StringDecoder.decode(""),
                    StringDecoder.decode("") + oaid);
            saveOaid(oaid, complete);
            requestOnce(context);
        } else if (networkErrorReported) {
            LogUtils.logw(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            DeviceActivateManager.getInstance().requestActivateOnUiThread(4);
            requestOnce(context);
        } else {
            // Only the first call starts a reported request; calls while one is pending return
            // without running complete.
            if (lastRequestTime == -1) {
                lastRequestTime = SystemClock.elapsedRealtime();
            } else {
                return;
            }
            requestOaid(context, false, complete);
        }
    }

}
