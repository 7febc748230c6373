/*
 * Lazily created singleton that seeds an AtomicLong from a long stored in MMKV, defaulting to 0
 * when nothing is stored. The holder class delays construction, and with it the MMKV read, until
 * the first getInstance call. getCount logs and returns the current value; nothing here changes
 * the value or writes it back.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 持久化计数器，线程安全
 */
public final class PersistentCounter {
    private final static String TAG = StringDecoder.decode("");
    private final AtomicLong counter = new AtomicLong(0);

    public static PersistentCounter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PersistentCounter INSTANCE = new PersistentCounter();
    }

    private PersistentCounter() {
        MMKV mmkv = MmkvHelper.getMmkv(StringDecoder.decode(""));
        long count = mmkv.decodeLong(StringDecoder.decode(""), 0);
        counter.set(count);
    }


    public long getCount() {
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + counter);
        return counter.get();
    }

}
