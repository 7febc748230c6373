/*
 * Compares each ad type's version, read by reflection from the class named by CheckAdType, against
 * that type's minimum version code. hasIssue stops at the first type found too old, shows a long
 * toast ten times and queues a MessageRunnable that throws on the UI thread ten seconds later.
 * check instead records every type's version name as info through the parent, plus one coded
 * result that sums up which types could not be read. Types whose class or fields cannot be read
 * are skipped by hasIssue and reported as unknown by check.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.loader.AdVersionRegistry;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Arrays;
import java.util.List;

class AdVersionChecker extends CheckerBase {
    /**
     * Holds every CheckAdType constant in declaration order, so both passes visit the types in the
     * same order.
     */
    private final List<CheckAdType> adTypes = Arrays.asList(CheckAdType.values());

    AdVersionChecker(CheckerBase parent) {
        super(parent);
    }

    @Override
    public boolean hasIssue(Context context) {
        AdVersionRegistry.VersionInfo versionInfo;
        for (CheckAdType adType : adTypes) {
            versionInfo = readStaticFields(adType.getFileName());
            // A null result means the class or one of its fields could not be read, so the type is
            // treated as absent rather than as too old.
            if (versionInfo == null) {
                continue;
            }
            if (versionInfo.versionCode < adType.getMinVersionCode()) {
                String name = adType.getName();
                String msg = StringDecoder.decode("") + name + StringDecoder.decode("") + adType.getVersion();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                // After the toasts, the queued runnable throws VersionAccessError on the UI thread
                // once 10000 ms have passed.
                ThreadUtils.runInUIThreadDelayed(new MessageRunnable(msg), 10000L);
                // Returning at the first outdated type means later types are not examined, so each
                // call schedules at most one failure.
                return true;
            }
        }

        return false;
    }

    @Override
    String getName() {
        return null;
    }

    @Override
    public void check(Context context) {
        AdVersionRegistry.VersionInfo versionInfo;
        StringBuilder unknownAdBuilder = new StringBuilder();
        for (CheckAdType adType : adTypes) {
            versionInfo = readStaticFields(adType.getFileName());
            String lable = adType.getName() + StringDecoder.decode("");
            if (versionInfo == null) {
                // An unreadable type gets a named info entry instead of a version and is also
                // added to the unknown list, each entry followed by a comma.
                addNamedInfo(lable);
                unknownAdBuilder.append(StringDecoder.decode(""));
                unknownAdBuilder.append(lable);
                unknownAdBuilder.append(',');
                continue;
            }
            addInfo(lable, versionInfo.getVersionName());
        }
        // Code 100 marks that every type was read. Code -1 carries the unknown list with its
        // trailing comma cut off by substring, so "a,b," becomes "a,b".
        if (TextUtils.isEmpty(unknownAdBuilder)) {
            addCodedResult(StringDecoder.decode(""), 100, StringDecoder.decode(""));
        } else {
            addCodedResult(StringDecoder.decode(""), -1, unknownAdBuilder.substring(0, unknownAdBuilder.length() - 1));
        }
    }
}
