/*
 * Caps unsuccessful requests of one SDK type within a sliding time window. reportError marks a
 * platform and ad-type pair as pending when the status matches one constant. reportEvent, on a
 * matching event, removes that pair and, only if it was pending, appends an elapsedRealtime
 * timestamp. reportResult drops timestamps older than the window and returns 6 once timestamps
 * plus pending pairs reach maxRequests, otherwise 0. Nothing is active until setLimits is given
 * two positive values.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.utils.LogUtils2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class AdRequestLimiter implements StatsReporter {

    private int windowSeconds = 0;
    private int maxRequests = 0;

    /**
     * This is a set, so repeated errors for the same pair count once until that pair completes.
     */
    private Set pendingKeys    = new HashSet<>();

    // elapsedRealtime 单位：毫秒
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    @Override
    public void reportError(String platform, String adType, String status) {
        // 记录待完成的请求
        if (enabled
                && StringDecoder.decode("").equals(status)) {
            pendingKeys.add(buildKey(platform,adType));
        }
    }

    @Override
    public void reportEvent(String platform, String adType, String event, int errorCode, String errorMsg) {
        // 匹配的请求完成后将时间戳加入队列
        if (enabled) {
            if ( StringDecoder.decode("").equals(event)) {
                if (pendingKeys.remove(buildKey(platform,adType))) {
                    timestamps.offer(SystemClock.elapsedRealtime());
                }
            }
        }
    }

    @Override
    public int reportResult(String posId, String sdkType, String value, boolean isSuccess, boolean useStrategy) {
        if(!enabled)
            return 0;

        if(!StringDecoder.decode("").equals(sdkType))
            return 0;

        if(isSuccess)
            return 0;

        evictExpired();
        // With max 5, three timestamps in the window plus two pending pairs give 5, which meets
        // the limit.
        int size = timestamps.size() + pendingKeys.size();
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
        sb.append(posId);
        sb.append(StringDecoder.decode("")).append(timestamps.size());
        sb.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(pendingKeys.size());
        sb.append(StringDecoder.decode(""));
        if (size >= maxRequests) {
            sb.append(StringDecoder.decode(""));
            LogUtils2.logInfo(StringDecoder.decode(""),sb.toString());
            return 6;
        }
        LogUtils2.logInfo(StringDecoder.decode(""),sb.toString());
        return 0;
    }

    public void setLimits(int windows, int max) {
        windowSeconds = windows;
        maxRequests = max;
        // A zero or negative value for either limit disables all three report methods.
        this.enabled = windowSeconds > 0 && maxRequests > 0;
        LogUtils2.logInfo(StringDecoder.decode(""),
                new StringBuilder().append(StringDecoder.decode(""))
                .append(windows).append(StringDecoder.decode("")).append(max)
                .append(StringDecoder.decode("")).append(enabled?StringDecoder.decode(""):StringDecoder.decode("")).append(StringDecoder.decode("")).toString());
    }

    private void evictExpired() {
        Long head = timestamps.peekFirst();
        // Timestamps are appended in elapsedRealtime order, so the oldest sits at the head and
        // eviction stops at the first one inside the window; with a 30 s window, any entry 30000
        // ms old or older is dropped.
        while (head != null && (SystemClock.elapsedRealtime() - head) >= (windowSeconds * 1000)) {
            timestamps.poll();
            head = timestamps.peekFirst();
        }
    }

    private String buildKey(String posId, String adType) {
        return posId + StringDecoder.decode("") + adType;
    }

}
