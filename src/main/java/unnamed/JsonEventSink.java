/*
 * Contract for reporting JSON objects under a key, plus a separate flush call.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonEventSink {
    void report(final String key, JSONObject jsonObject);

    void flush();
}
