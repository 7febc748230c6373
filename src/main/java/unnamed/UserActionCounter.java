/*
 * Keeps a persistent counter in an MMKV store. The counter goes up each time setLoadCallback is
 * called while the user's attribution time is within the last day. Each new value is passed to the
 * callback as a string and then written back under COUNT_KEY. The write lock keeps the increment,
 * the callback and the save together.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserActionCounter implements AdLoaderContract {
    private static final String TAG = StringDecoder.decode("");
    private static final String CACHE_KEY = StringDecoder.decode("");
    private static final String COUNT_KEY = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    /**
     * Starts from the stored value, or from 0 when nothing has been stored yet.
     */
    private int count = store.getInt(StringDecoder.decode(""), 0);

    @Override
    public void setLoadCallback(LoadCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        // Without a user service the age check is skipped, and the call always counts.
        if (userService != null) {
            long attributionTime = userService.getUserAttributionTime();
            // 86400000 ms is 24 hours. An attribution 25 hours ago gives a distance of 90000000,
            // so nothing is counted.
            long distance = System.currentTimeMillis() - attributionTime;
            // 归因时间超过一天则不再计数
            if (distance > 86400000L) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                return;
            }
        }
        lock.writeLock().lock();
        try {
            ++count;
            LogUtils.logd(TAG, StringDecoder.decode("") + count);
            callback.onFailed(String.valueOf(count));
            // Saved after the callback runs. If the callback throws, the raised count stays in
            // memory only.
            store.encode(COUNT_KEY, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void load(AdLoader adLoader, LoadCallback callback) {
    }

    @Override
    public int getLoadCount() {
        return 10030;
    }
}
