/*
 * Builds the fragment for an immersive content page. It parses the configured sourceId, asks the
 * KsAdSDK load manager for a content page for that scene, and registers itself as the page
 * listener plus a video listener from the base loader. A bad or zero id yields a blank Fragment
 * instead.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.obraren.content.ContentLog;
import com.obraren.content.model.ContentConfig;

/**
 * 描述：沉浸式页面
 */
public final class KsScenePageLoader extends BaseContentLoader implements KsContentPage.PageListener {

    public KsScenePageLoader(ContentConfig config) {
        super(config);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public Fragment loadFragment() {
        String sourceIdText = super.contentConfig.sourceId;
        // Zero marks an unusable id. A null, non-numeric or out-of-long-range text throws, the
        // exception is swallowed, and sourceId stays 0. For example "123" gives 123, while "abc"
        // gives 0.
        long sourceId = 0;

        try {
            sourceId = Long.parseLong(sourceIdText);
        } catch (Exception ignore){}

        // An explicit "0" also lands here, so the caller gets an empty Fragment and the SDK is
        // never called.
        if (sourceId == 0){
            ContentLog.e("video_kuaishou", "沉浸式视频, 配置参数sourceId不对");
            return new Fragment();
        }

        // The base loader's preparation runs only for a valid id, before the SDK page is
        // requested.
        beforeLoad();

        KsScene scene = new KsScene.Builder(sourceId).build();
        KsContentPage page = KsAdSDK.getLoadManager().loadContentPage(scene);
        page.setPageListener(this);
        page.setVideoListener(createVideoListener());

        return page.getFragment();
    }

}
