/*
 * Builds a fixed ad view tree in code and fills it from a NativeAd: a vertical container with a
 * header row (icon, title and description column, close text), a banner frame (image with the ad
 * tag over it) and a button text. The container is attached at once when a parent is given.
 * setNativeDate writes the ad's content into the views and then registers the container.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

import java.util.List;

/**
 * 自渲染广告的基本样式: 图标、标题、描述、大图、按钮、广告标、关闭按钮, 放进广告位容器
 */
public class BaseNativeAdRender implements INativeAdRender {

    protected final Context context;
    protected final LinearLayout adContainer;
    protected final FrameLayout bannerContainer;
    protected final ImageView bannerIV;
    protected final ImageView iconIV;
    protected final ImageView adTagIV;
    protected final TextView titleTV;
    protected final TextView desTV;
    protected final TextView btnTV;
    protected final TextView closeBtn;
    private boolean wrapHeight;

    public BaseNativeAdRender(Context context, ViewGroup parent) {
        this.context = context;
        adContainer = new LinearLayout(context);
        adContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        iconIV = new ImageView(context);
        // LinearLayout.LayoutParams sizes are raw pixels, so the icon is 96 by 96 px on every
        // screen density.
        header.addView(iconIV, new LinearLayout.LayoutParams(96, 96));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleTV = new TextView(context);
        desTV = new TextView(context);
        texts.addView(titleTV);
        texts.addView(desTV);
        // Zero width with weight 1 gives the text column all the width left between the icon and
        // the close button.
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        closeBtn = new TextView(context);
        closeBtn.setText("×");
        // Closing only hides the container; it stays attached and nothing else is notified.
        closeBtn.setOnClickListener(v -> adContainer.setVisibility(View.GONE));
        header.addView(closeBtn);
        adContainer.addView(header);

        bannerContainer = new FrameLayout(context);
        bannerIV = new ImageView(context);
        // Lets the wrap-content height follow the image's aspect ratio.
        bannerIV.setAdjustViewBounds(true);
        bannerContainer.addView(bannerIV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adTagIV = new ImageView(context);
        // Added after the banner image, so the tag draws over it, at the frame's top-start corner
        // by default.
        bannerContainer.addView(adTagIV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.addView(bannerContainer);

        btnTV = new TextView(context);
        adContainer.addView(btnTV);

        // With a null parent nothing is attached, and the caller must add getAdContainer() itself.
        if (parent != null) {
            parent.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        // Unchecked cast: callers must ask for LinearLayout or a supertype, or the cast fails
        // where the result is assigned.
        return (T) adContainer;
    }

    @Override
    public int getAdContainerLayout() {
        return 0;
    }

    @Override
    public ImageView getAdTagIV() {
        return adTagIV;
    }

    @Override
    public TextView getAdTitleTV() {
        return titleTV;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    @Override
    public ImageView getBannerIV() {
        return bannerIV;
    }

    @Override
    public TextView getBtnTV() {
        return btnTV;
    }

    @Override
    public View getClickView() {
        // The whole container is the click area passed to registerView.
        return adContainer;
    }

    @Override
    public View getCloseBtn() {
        return closeBtn;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public TextView getDesTV() {
        return desTV;
    }

    @Override
    public ImageView getIconIV() {
        return iconIV;
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        // Selection is what lets a marquee-ellipsized TextView scroll.
        titleTV.setSelected(displayMarquee);
    }

    @Override
    public void setEnableDownloadGuide(boolean enableDownloadGuide) {
    }

    /**
     * 填入广告数据并把容器注册给广告平台(展示、点击由平台回调)
     */
    @Override
    public void setNativeDate(NativeAd<?> nativeDate) {
        // A null ad leaves all views and the registration untouched.
        if (nativeDate == null) {
            return;
        }
        titleTV.setText(nativeDate.getTitle());
        desTV.setText(nativeDate.getDescription());
        btnTV.setText(nativeDate.getBtnText());
        loadImage(iconIV, nativeDate.getIconUrl());
        List<String> images = nativeDate.getImageUrlList();
        // Only the first image is shown; a null or empty list keeps the current banner.
        if (images != null && !images.isEmpty()) {
            loadImage(bannerIV, images.get(0));
        }
        View advancedView = nativeDate.getAdvancedView();
        // Adding a view that already has a parent throws IllegalStateException, so an attached
        // advanced view is skipped; index 0 keeps it under the banner image and the tag.
        if (advancedView != null && advancedView.getParent() == null) {
            bannerContainer.addView(advancedView, 0);
        }
        // 0 means no tag, and the current tag image stays.
        if (nativeDate.getAdTag() != 0) {
            adTagIV.setImageResource(nativeDate.getAdTag());
        }
        // Registration comes last, after every view holds the ad's content.
        nativeDate.registerView(getAdContainer(), getClickView());
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        this.wrapHeight = wrapHeight;
    }

    protected void loadImage(ImageView imageView, String url) {
        // Null or empty URLs are skipped, keeping the previous image.
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
        }
    }
}
