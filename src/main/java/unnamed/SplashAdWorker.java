/*
 * Splash variant of the Tencent native worker that renders into a SplashStyle laid over the banner
 * container. wrapperRender creates a fresh style on each call and destroys the previous one, so at
 * most one SplashStyle is held at a time. destroy releases that style after the parent's cleanup.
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

public class SplashAdWorker extends TencentNativeAd {

    private SplashStyle splashStyle;

    public SplashAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPosition,
                          IAdListener lazyLoadAdImpLIstener, AdWorkerParams adWorkerParams, String businessType) {
        super(context, adSource, adPosition, lazyLoadAdImpLIstener, adWorkerParams, businessType);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * Without params or a container there is nothing to attach a splash style to, so the parent's
     * wrapping is used. On the splash path the incoming render is not used; the new style is
     * returned in its place.
     */
    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
         ViewGroup parentViewGroup = params == null ? null : params.getBannerContainer();
         if (parentViewGroup == null) {
             return super.wrapperRender(render);
         }
         SplashStyle splashStyle = new SplashStyle(application, parentViewGroup);
         if (this.splashStyle != null) {
             this.splashStyle.destroy();
         }
         this.splashStyle = splashStyle;
         return splashStyle;
    }

    /**
     * The field is nulled after destroying, so a later wrapperRender or a second destroy does not
     * destroy the same style again.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (splashStyle != null) {
            splashStyle.destroy();
            splashStyle = null;
        }
    }

}
