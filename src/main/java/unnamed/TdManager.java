/*
 * Hands out one AlarmTaskScheduler per app id. Each is created on first request from the
 * application context and a key of package name, separator and id, then cached. The cache map is
 * locked during lookup and insert.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;

/**
 * 监测管理类
 */
public class TdManager {

    /** 单例 */
    private static TdManager instance;
    /** Context，方便调用 */
    private Context appContext;
    /** 缓存的监测器 */
    private HashMap<String, AlarmTaskScheduler> tdCache = new HashMap<>();

    /** key 的分隔符 */
    private static final String separator = StringDecoder.decode("");

    private TdManager(Context context) {
        // Prefers the application context so the long-lived singleton keeps no shorter-lived
        // context; the given context is kept only when that is null.
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            appContext = ctx;
        } else {
            appContext = context;
        }
    }

    /**
     * 获取单例
     */
    public static TdManager getInstance(Context context) {
        // Only the first call's context is ever used; later arguments are ignored.
        if (instance == null) {
            instance = new TdManager(context);
        }
        return instance;
    }

    /**
     * 获取应用的监测器，不存在时创建
     */
    public AlarmTaskScheduler getOrCreateTd(String tigerAppId) {
        // A null or empty id yields null and creates no scheduler.
        if (TextUtils.isEmpty(tigerAppId)) {
            return null;
        }
        synchronized (tdCache) {
            // Lookup and insert under one lock, so one id never gets two schedulers through this
            // method.
            AlarmTaskScheduler td = tdCache.get(tigerAppId);
            if (td == null) {
                td = new AlarmTaskScheduler(appContext, appContext.getPackageName() + separator + tigerAppId);
                tdCache.put(tigerAppId, td);
            }
            return td;
        }
    }
}
