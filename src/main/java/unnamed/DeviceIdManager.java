/*
 * Supplies a device identifier from SmAntiFraud, cached in memory and persisted with MmkvHelper so
 * that a stored value is available from construction. Until initialize runs with a non-empty
 * channel id, getDeviceId just returns that stored value. After initialization, a new id can
 * arrive through the registered server-id callback or through a background fetch that getDeviceId
 * starts. Both paths replace the cached value only with a valid, different id. Volatile flags stop
 * a fetch from starting while one runs, or after a valid id has been seen.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.step_obraren.StringDecoder;

public class DeviceIdManager {
    
    /**
     * Starts as the persisted value, or "" when nothing is stored; it is written from callbacks
     * and background tasks, hence volatile.
     */
    private volatile String deviceId = "";
    
    private static volatile DeviceIdManager instance;
    
    private static final String organization = StringDecoder.decode("");
    private static final String publicKey = StringDecoder.decode("");
    private static final String deviceIdKey = StringDecoder.decode("");
    private boolean initialized;
    
    private volatile boolean fetching = false;
    
    private volatile boolean hasValidDeviceId = false;
    
    private long lastRequestTime;
    
    private static final long INTERVAL = 2000;
    
    public DeviceIdManager() {
        this.initialized = false;
        deviceId = MmkvHelper.getMmkv(StringDecoder.decode("")).getString(StringDecoder.decode(""), "");
    }
    
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }
    
    private boolean isValidDeviceId(String deviceId) {
        // A valid id is non-empty and lacks the decoded prefix.
        if (TextUtils.isEmpty(deviceId) || deviceId.startsWith(StringDecoder.decode(""))) {
            return false;
        }
        return true;
    }
    
    public void initialize(Context context, String channelId) {
        // An empty channel id leaves the manager uninitialized, so getDeviceId never starts a
        // fetch.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(organization);
        option.setAppId(channelId);
        option.setPublicKey(publicKey);
        SmAntiFraud.create(context, option);
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                if (isValidDeviceId(s) && !s.equals(deviceId)) {
                    deviceId=(s);
                    MmkvHelper.getMmkv(StringDecoder.decode("")).putString(StringDecoder.decode(""),s);
                }
        
            }
    
            @Override
            public void onError(int errorCode) {
        
            }
        });
        // The only place lastRequestTime is set, so once 2000 ms have passed every call clears the
        // time check. For example, after an init at 10000, a call at 11500 returns the cached id
        // and a call at 12500 schedules a fetch.
        lastRequestTime = SystemClock.elapsedRealtime();
        initialized = true;
    }
    
    /**
     * Never blocks: it returns the cached id at once, and a fetch it starts only affects later
     * calls.
     */
    public String getDeviceId() {
        if (initialized) {
            requestDeviceIdIfDue();
        }
        return deviceId;
    }
    
    private void requestDeviceIdIfDue() {
        if (SystemClock.elapsedRealtime() - lastRequestTime < INTERVAL) {
            return;
        }
        if (fetching) {
            return;
        }
        if (hasValidDeviceId) {
            return;
        }
        fetching = true;
        CommonCachedExecutors.runInThread(()->fetchDeviceId());
    }
    
    private void fetchDeviceId() {
        String deviceId = SmAntiFraud.getDeviceId();
        boolean isValidDeviceId = isValidDeviceId(deviceId);
        if (isValidDeviceId) {
            // Once set, no further background fetch is scheduled.
            hasValidDeviceId = true;
        }
        
        if (isValidDeviceId && !deviceId.equals(this.deviceId)) {
            this.deviceId = deviceId;
            MmkvHelper.getMmkv(StringDecoder.decode("")).putString(deviceIdKey, deviceId);
        }
        // Cleared last, so an invalid result lets the next getDeviceId call try again.
        fetching = false;
    }

}
