/*
 * Static accessors over MMKV-backed launch settings: a cached label string and three boolean
 * flags, each read with a default of empty or false. It also gives a per-process session id and
 * the current user id from the product provider.
 */
package unnamed;

import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.MmkvStore;

import java.util.UUID;

/**
 * 启动流程的本地状态: 分组标签和服务端下发的开关, 保存在 MMKV 中; 以及本次进程的会话 id
 */
public class SettingsStore {

    private static final String KEY_CACHED_LABEL = "settings_cached_label";
    private static final String KEY_FLAG = "settings_flag";
    private static final String KEY_SECOND_FLAG = "settings_second_flag";
    private static final String KEY_QUERY_FLAG = "settings_query_flag";

    private static String sessionId;

    public static String getCachedLabel() {
        return MmkvStore.getString(KEY_CACHED_LABEL, "");
    }

    public static void setCachedLabel(String label) {
        MmkvStore.putString(KEY_CACHED_LABEL, label);
    }

    /**
     * isLazyFlagSet reads the same key that setFlagPref writes.
     */
    public static boolean isLazyFlagSet() {
        return MmkvStore.getBoolean(KEY_FLAG, false);
    }

    public static void setFlagPref(boolean flag) {
        MmkvStore.putBoolean(KEY_FLAG, flag);
    }

    public static boolean isRequired() {
        return MmkvStore.getBoolean(KEY_SECOND_FLAG, false);
    }

    public static boolean isNotRequired() {
        // Plain negation of isRequired, so an unset flag reads as not required.
        return !isRequired();
    }

    public static void setSecondFlagPref(boolean flag) {
        MmkvStore.putBoolean(KEY_SECOND_FLAG, flag);
    }

    public static boolean isDirty() {
        return MmkvStore.getBoolean(KEY_QUERY_FLAG, false);
    }

    public static void setQueryFlag(Boolean flag) {
        // A null Boolean is stored as false, which matches the read default.
        MmkvStore.putBoolean(KEY_QUERY_FLAG, flag != null && flag);
    }

    /**
     * Synchronized so that concurrent first calls agree on one UUID; the id lives only in memory,
     * so each process start gets a new one.
     */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * @return 当前用户的 id
     */
    public static String current() {
        return ServiceRouter.getInstance().getProductProvider().getUserId();
    }
}
