/*
 * Sets up a banner ad loader that never loads an ad: once initialisation is done, it reports a
 * load failure and hands over to the next source. It also opts out of caching. Showing it only
 * makes the banner container from the worker params visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class BannerAdLoader extends AdLoader {
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    public BannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem selfConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String hotAdKey) {
        super(context, adSource, selfConfig, adListener, adWorkerParams, hotAdKey);
    }

    @Override
    protected void loadAfterInit() {
        // Reports the failure with code -100 before calling loadNext, so the failure is recorded
        // before control moves to the next loader.
        loadFailStat(-100, StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public boolean isSupportCache() {
        // Returning false keeps this loader's results out of the ad cache.
        return false;
    }

    @Override
    protected void doShow(Activity activity) {
        // Visibility value 0 is View.VISIBLE.
        this.params.getBannerContainer().setVisibility(0);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
