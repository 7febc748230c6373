/*
 * Extends ChainedAdLoader so that it keeps only cache-capable loaders and never reports itself
 * ready or shows an ad. On each success it calls reportLoaderFailure with the succeeding loader,
 * and also detaches and prepends that loader when observers exist, before handing off to the base
 * class.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * CacheAwareLoader is a subclass of {@link ChainedAdLoader},
 * but it automatically filters out loaders that are not supporting cache.
 */
public class CacheAwareLoader extends ChainedAdLoader {
    public CacheAwareLoader(AdLoaderParams params) {
        super(params);

        String logPrefix = StringDecoder.decode("");
        String switchInfo = "";
        // Checks run in order and only the first true mode sets switchInfo; only the alternate tag
        // mode also changes the prefix, and with no mode on, switchInfo keeps its initial value.
        if (AdSwitch.isPrimaryMode()) {
            switchInfo = StringDecoder.decode("");
        } else if (AdSwitch.isSecondaryMode()) {
            switchInfo = StringDecoder.decode("");
        } else if (AdSwitch.isTertiaryMode()) {
            switchInfo = StringDecoder.decode("");
        } else if (AdSwitch.isAlternateTagMode()) {
            switchInfo = StringDecoder.decode("");
            logPrefix = StringDecoder.decode("");
        }
        logMessage = logPrefix + StringDecoder.decode("") + groupId + StringDecoder.decode("")
                + params.getAppId() + StringDecoder.decode("") + positionIndex + StringDecoder.decode("") + switchInfo + StringDecoder.decode("");
    }

    @Override
    public void addLoader(AdLoader loader) {
        // Loaders without cache support are logged and dropped, so they never reach the base
        // class's addLoader.
        if (!loader.isSupportCache()) {
            LogUtils.logi(logTag, logMessage + loader + StringDecoder.decode(""));
            return;
        }
        super.addLoader(loader);
    }

    @Override
    protected boolean switchToBetterLoader(AdLoader loader) {
        // Don't do anything
        return false;
    }

    @Override
    public boolean isReady() {
        // Always false, whatever loaders are held.
        return false;
    }

    // No-op: this loader does not show ads itself
    @Override
    public void showAd(Activity activity, int i) {
    }

    @Override
    protected void notifyLoaderSucceeded(AdLoader successLoader) {
        // Both branches call reportLoaderFailure; with observers present the loader is detached
        // first with false and prepended after reporting.
        if (observers == null) {
            reportLoaderFailure(adUnitId, successLoader);
        } else {
            detachLoader(successLoader, false);
            reportLoaderFailure(adUnitId, successLoader);
            prependLoader(successLoader);
        }

        super.notifyLoaderSucceeded(successLoader);
    }
}
