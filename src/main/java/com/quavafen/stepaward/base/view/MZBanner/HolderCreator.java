/*
 * Factory that supplies a BannerViewHolder of the given type VH.
 */
package com.quavafen.stepaward.base.view.MZBanner;

public interface HolderCreator<VH extends BannerViewHolder> {
    VH createHolder();
}
