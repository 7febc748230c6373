/*
 * Holds one eagerly created shared instance whose recordLoad writes an info log line, tagged
 * "content", naming the loaded config's sourceId.
 */
package unnamed;

import com.obraren.content.ContentLog;
import com.obraren.content.model.ContentConfig;

/**
 * 内容页加载记录
 */
public final class ContentTracker {

    private static final ContentTracker INSTANCE = new ContentTracker();

    private ContentTracker() {
    }

    public static ContentTracker getInstance() {
        return INSTANCE;
    }

    public void recordLoad(ContentConfig config) {
        ContentLog.i("content", "load " + config.sourceId);
    }
}
