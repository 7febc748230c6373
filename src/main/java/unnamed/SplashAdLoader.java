/*
 * Splash-typed variant of TtFeedAdWorker that draws its ad in a SplashStyle when the request
 * params supply a banner container. Without a container it uses the parent's render wrapper.
 * destroy runs the parent cleanup first and then releases the held style.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.SplashStyle;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

public class SplashAdLoader extends TtFeedAdWorker {

    private SplashStyle splashStyle;

    public SplashAdLoader(Context context, AdSource AdSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adKey) {
        super(context, AdSource, positionConfigItem, adListener, params, adKey);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashStyle != null) {
            splashStyle.destroy();
            splashStyle = null;
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender originRender) {
        // Null params are treated the same as a missing container.
        ViewGroup bannerContainer = params == null ? null : params.getBannerContainer();
        if (bannerContainer == null) {
            return super.wrapperRender(originRender);
        }
        SplashStyle splashStyle = new SplashStyle(application, bannerContainer);
        // Only one SplashStyle is held at a time; the previous one is destroyed before the new one
        // replaces it.
        if (this.splashStyle != null) {
            this.splashStyle.destroy();
        }
        this.splashStyle = splashStyle;
        return splashStyle;
    }
}
