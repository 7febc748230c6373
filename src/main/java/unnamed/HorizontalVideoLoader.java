/*
 * Builds a horizontal video feed fragment from the numeric sourceId in the content config, and
 * returns a blank Fragment when the id cannot be used.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;
import com.obraren.content.ContentLog;
import com.obraren.content.model.ContentConfig;

/**
 * 横版视图视频
 */
public final class HorizontalVideoLoader extends BaseContentLoader {

    public HorizontalVideoLoader(ContentConfig config) {
        super(config);
    }

    @Override
    public Fragment loadFragment() {
    	String sourceIdText = contentConfig.sourceId;
    	// A null or non-numeric id leaves 0, and 0 is rejected, so "abc" and "0" both give a blank
    	// Fragment without calling beforeLoad or recording the load.
    	long sourceId = 0;
    	try {
    	    sourceId = Long.parseLong(sourceIdText);
    	} catch (Exception e) {
    	}
    	if (sourceId == 0) {
    	    ContentLog.e("video_kuaishou", "\u6a2a\u7248\u89c6\u9891, \u914d\u7f6e\u53c2\u6570sourceId\u4e0d\u5bf9");
    		return new Fragment();
    	}
        // Set-up, load tracking and the video listener happen only for a valid id.
        beforeLoad();

        ContentTracker.getInstance().recordLoad(contentConfig);

        KsScene scene = new KsScene.Builder(sourceId).build();
        KsHorizontalFeedPage horizontalFeedPage = KsAdSDK.getLoadManager().loadHorizontalFeedPage(scene);
        horizontalFeedPage.setVideoListener(createVideoListener());
        return horizontalFeedPage.getFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 不做处理
    }
}
