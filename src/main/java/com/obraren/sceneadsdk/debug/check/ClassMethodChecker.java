/*
 * Looks up a class by a decoded name and, if it exists, calls a no-argument method on it and
 * records the returned string as info. A missing class is recorded as a named info and ends the
 * check. If the method cannot be found or invoked, the info is skipped, but the getNextCheck text
 * is still passed to addError, which appends this checker's suffix.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ClassMethodChecker extends CheckerBase {

    ClassMethodChecker(CheckerBase parent) {
        super(parent);
    }

    @Override
    String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void check(Context context) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            addNamedInfo(getName());
            return;
        }
        try {
            Method method = aClass.getDeclaredMethod(StringDecoder.decode(""));
            String value = (String) method.invoke(aClass);
            addInfo(getName(), value);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

        }
        // This is reached even when the method lookup or call failed, so the error is added in
        // both cases; addError ignores the text if it decodes to empty.
        String projectName = getNextCheck();
        addError(projectName);
    }

    @Override
    String getSuffix() {
        return StringDecoder.decode("");
    }

    String getNextCheck() {
        return StringDecoder.decode("");
    }
}
