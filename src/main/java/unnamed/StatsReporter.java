/*
 * Stats reporting contract with a default tag constant and three methods, for a result, an event
 * and an error.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;

/**
 * 数据统计上报
 */
public interface StatsReporter {
    String defaultTag = StringDecoder.decode("");

    int reportResult(String tag, String key, String value, boolean isSuccess, boolean saveToServer);

    void reportEvent(String tag, String subTag, String key, int v, String jsonObj);

    void reportError(String tag, String domain, String content);
}
