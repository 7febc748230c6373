/*
 * Decorates an INativeAdRender so that Sigmob can track a self-rendered ad. The constructor swaps
 * a WindNativeAdContainer into the view tree where the original container sat and nests the
 * original inside it. getAdContainer then returns the new container, and every other getter and
 * setter forwards to the delegate. setNativeDate registers this render with the ad wrapper before
 * the delegate fills in the data.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;

/**
 * Sigmob 自渲染广告的装饰类: 用 {@link WindNativeAdContainer} 包裹原有的广告容器, 填入数据前先把容器交给 Sigmob
 */
public class SigmobNativeAdRenderWrapper implements INativeAdRender, WindNativeAdRender {

    private final INativeAdRender delegate;
    private final SigmobNativeAdWrapper nativeAdWrapper;
    private final WindNativeAdContainer container;

    public SigmobNativeAdRenderWrapper(INativeAdRender delegate, SigmobNativeAdWrapper nativeAdWrapper) {
        this.delegate = delegate;
        this.nativeAdWrapper = nativeAdWrapper;
        // delegate.getAdContainer must not return null here, or construction fails.
        ViewGroup viewGroup = delegate.getAdContainer();
        container = new WindNativeAdContainer(viewGroup.getContext());
        // When the original container is attached, the wrapper takes its place at the same child
        // index with the same layout params, so the surrounding layout is unchanged.
        if (viewGroup.getParent() != null) {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            int index = parent.indexOfChild(viewGroup);
            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
            // The original must leave its parent before being added to the wrapper, because a view
            // can have only one parent.
            parent.removeView(viewGroup);
            parent.addView(container, index, params);
            // The original now fills the wrapper, since its old params went to the wrapper.
            viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs whether or not there was a parent, so an unattached container is still nested
        // inside the wrapper.
        container.addView(viewGroup);
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        // Unchecked cast: the caller's T must be a supertype of WindNativeAdContainer, or a
        // ClassCastException surfaces at the call site.
        return (T) container;
    }

    @Override
    public int getAdContainerLayout() {
        return delegate.getAdContainerLayout();
    }

    @Override
    public ImageView getAdTagIV() {
        return delegate.getAdTagIV();
    }

    @Override
    public TextView getAdTitleTV() {
        return delegate.getAdTitleTV();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return delegate.getBannerContainer();
    }

    @Override
    public ImageView getBannerIV() {
        return delegate.getBannerIV();
    }

    @Override
    public TextView getBtnTV() {
        return delegate.getBtnTV();
    }

    @Override
    public View getClickView() {
        return delegate.getClickView();
    }

    @Override
    public View getCloseBtn() {
        return delegate.getCloseBtn();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public TextView getDesTV() {
        return delegate.getDesTV();
    }

    @Override
    public ImageView getIconIV() {
        return delegate.getIconIV();
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        delegate.setDisplayMarquee(displayMarquee);
    }

    @Override
    public void setEnableDownloadGuide(boolean enableDownloadGuide) {
        delegate.setEnableDownloadGuide(enableDownloadGuide);
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeDate) {
        // Registration happens before the delegate binds the data; a null ad wrapper skips it, and
        // only the data is set.
        if (nativeAdWrapper != null) {
            nativeAdWrapper.registerAdView(this);
        }
        delegate.setNativeDate(nativeDate);
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        delegate.setWrapHeight(wrapHeight);
    }
}
