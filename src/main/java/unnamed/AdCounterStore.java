/*
 * Counts ad loads for two position types and persists the running total in MMKV. The total is read
 * from the store once, when the object is built. Each counted load then raises it under a write
 * lock, logs it, passes it to the callback and writes it back. Loads of any other position type,
 * and null loaders, leave the count untouched.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCounterStore implements AdLoaderContract {
    private static final String TAG =
            StringDecoder.decode("");
    private static final String STORE_ID =
            StringDecoder.decode("");
    private static final String COUNT_KEY =
            StringDecoder.decode("");
    /**
     * Write lock serialises the increment, the callback and the persist step, so concurrent loads
     * cannot lose an increment.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    private int count = store.getInt(StringDecoder.decode(""), 0);

    @Override
    public void load(AdLoader adLoader, LoadCallback loadCallback) {
        if (adLoader == null) {
            return;
        }
        int posType = adLoader.getPositionType();
        // Only position types 6 and 4 are counted; any other type returns without touching the
        // lock or the store.
        if (posType == 6 || posType == 4) {
            lock.writeLock().lock();
            try {
                count += 1;
                String posId = adLoader.getPositionId();
                LogUtils.logd(TAG,
                        StringDecoder.decode("") + posId);
                LogUtils.logd(TAG,
                        StringDecoder.decode("") + count);
                // The callback gets the new total as text before it is persisted. For example, a
                // stored 3 becomes 4 and the callback receives "4". If the callback throws, memory
                // holds 4 while the store keeps 3, and the finally block still releases the lock.
                loadCallback.onFailed(String.valueOf(count));
                store.encode(COUNT_KEY, count);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    @Override
    public void setLoadCallback(LoadCallback loadCallback) {
    }

    @Override
    public int getLoadCount() {
        return 5;
    }
}
