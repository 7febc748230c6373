/*
 * Abstract VideoLoader base that keeps the ContentConfig for subclasses, logs the concrete class
 * name and source id before a load, and supplies a default video listener.
 */
package unnamed;

import com.kwad.sdk.api.KsContentPage;
import com.obraren.content.ContentLog;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.video.VideoLoader;

/**
 * 内容页加载基类：按配置的内容源给出视频页面
 */
public abstract class BaseContentLoader implements VideoLoader {

    protected final ContentConfig contentConfig;

    public BaseContentLoader(ContentConfig config) {
        this.contentConfig = config;
    }

    /**
     * 加载页面前调用
     */
    protected void beforeLoad() {
        // Reads contentConfig.sourceId, so a null config throws here.
        ContentLog.i("content", getClass().getSimpleName() + " " + contentConfig.sourceId);
    }

    /**
     * 视频播放回调
     */
    protected KsContentPage.VideoListener createVideoListener() {
        return new KsContentPage.VideoListener() {
        };
    }
}
