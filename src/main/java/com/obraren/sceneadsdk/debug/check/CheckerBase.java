/*
 * Base for checkers that form a tree in which only the root, built with a null parent, owns the
 * info, warning and error lists. Each add method on a child forwards up the parent chain until it
 * reaches the root, so all checkers fill one shared report. Subclasses supply a name and an
 * optional suffix that addError and addNamedInfo append to their messages. readStaticFields gives
 * them reflective access to a version class.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdVersionRegistry;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

abstract class CheckerBase {
    private final CheckerBase parent;
    abstract String getName();

    /**
     * These lists stay null on every non-root checker; they are only touched when parent is null,
     * because non-root calls are forwarded upward.
     */
    List<CheckResult> infos;
    List<CheckResult> warnings;
    List<CheckResult> errors;

    CheckerBase(CheckerBase parent) {
        this.parent = parent;
        if(parent == null) {
            infos = new ArrayList<>();
            warnings = new ArrayList<>();
            errors = new ArrayList<>();
        }
    }

    public boolean hasIssue(Context context) {
        return false;
    }

    public abstract void check(Context context);

    /**
     * Empty messages are dropped. Others become entries with code Integer.MIN_VALUE, which the
     * report prints apart from results that carry a real code.
     */
    void addError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(getSuffix())) {
            addCodedResult(getName(), Integer.MIN_VALUE, msg);
        } else {
            addCodedResult(getName(), Integer.MIN_VALUE, msg + StringDecoder.decode("") + getSuffix());
        }
    }

    String getSuffix() {
        return "";
    }

    /**
     * Reads two static fields, whatever their access modifiers, into a new VersionInfo. Any
     * exception, such as a missing class or field or a value of the wrong type, yields null rather
     * than a partly filled result.
     */
    AdVersionRegistry.VersionInfo readStaticFields(String className) {
        AdVersionRegistry.VersionInfo versionInfo = new AdVersionRegistry.VersionInfo();
        try {
            Class adVersionClass = Class.forName(className);
            Field codeField = adVersionClass.getDeclaredField(StringDecoder.decode(""));
            Field nameField = adVersionClass.getDeclaredField(StringDecoder.decode(""));
            codeField.setAccessible(true);
            nameField.setAccessible(true);
            Object code = codeField.get(null);
            Object name = nameField.get(null);
            versionInfo.versionCode = (Integer) code;
            versionInfo.versionName = (String) name;
        } catch (Exception e) {
            return null;
        }
        return versionInfo;
    }

    void addInfo(String msg, String value) {
        if (parent == null) {
            CheckResult result = new CheckResult();
            result.label = msg;
            result.value = value;
            infos.add(result);
        } else {
            parent.addInfo(msg, value);
        }
    }

    void addWarning(String msg, String value) {
        if (parent == null) {
            CheckResult result = new CheckResult();
            result.label = msg;
            result.value = value;
            warnings.add(result);
        } else {
            parent.addWarning(msg, value);
        }
    }

    /**
     * Records the name with a fixed decoded value, followed by the suffix when the subclass
     * supplies a non-empty one.
     */
    void addNamedInfo(String name) {
        if (TextUtils.isEmpty(this.getSuffix())) {
            addInfo(name, StringDecoder.decode(""));
        } else {
            addInfo(name, StringDecoder.decode("") + getSuffix());
        }
    }

    /**
     * Every coded result goes to the errors list whatever its code, as do addError entries with
     * Integer.MIN_VALUE; readers tell them apart by code.
     */
    void addCodedResult(String label, int code, String value) {
        if (parent == null) {
            CheckResult result = new CheckResult();
            result.label = label;
            result.code = code;
            result.value = value;
            errors.add(result);
        } else {
            parent.addCodedResult(label, code, value);
        }
    }
}
