/*
 * Checks whether ISupportService resolves to a real implementation rather than its EmptyService
 * placeholder. For the placeholder, a named info is recorded and nothing else. Otherwise the
 * version of a reflectively read class is added as info when it can be read, and the getNextCheck
 * text is then passed to addError either way.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.AdVersionRegistry;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

final class ServiceChecker extends CheckerBase {

    ServiceChecker(CheckerBase parent) {
        super(parent);
    }

    @Override
    String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void check(Context context) {
        ISupportService service = (ISupportService) ModuleService.getService(ISupportService.class);
        if (service instanceof ISupportService.EmptyService) {
            addNamedInfo(getName());
            return;
        }
        AdVersionRegistry.VersionInfo info = readStaticFields(StringDecoder.decode(""));
        if (info != null) {
            addInfo(getName(), info.versionName);
        }
        addError(getNextCheck());
    }

    String getNextCheck() {
        return StringDecoder.decode("");
    }

}
