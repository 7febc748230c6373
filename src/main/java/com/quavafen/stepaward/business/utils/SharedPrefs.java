/*
 * Wraps one SharedPreferences file and one Editor created with it, so puts build up in that editor
 * until commit. commit wraps editor.commit() in a Runnable handed to ThreadUtils2. open returns
 * null instead of throwing when the context is null or the lookup fails, so callers must check the
 * result. Getters read the stored preferences, not puts that are still uncommitted, and return the
 * default when no preferences are held.
 */
package com.quavafen.stepaward.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ThreadUtils2;

import com.obraren.step_obraren.StringDecoder;

public final class SharedPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefs() {
    }

    public static SharedPrefs open(Context context, String name, int mode) {
        if (context != null) {
            try {
                SharedPrefs wrapper = new SharedPrefs();
                wrapper.prefs = context.getSharedPreferences(name, mode);
                // The same editor is kept for the wrapper's life; each commit writes the puts made
                // since the previous commit.
                wrapper.editor = wrapper.prefs.edit();
                return wrapper;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    public static SharedPrefs openDefault(Context context) {
        return open(context, StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    private static void commitAsync(final SharedPreferences.Editor editor) {
        ThreadUtils2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Writes synchronously on whichever thread runs this Runnable; the returned
                // success flag is discarded.
                editor.commit();
            }
        });
    }

    @SuppressWarnings("unused")
    public static SharedPrefs openPrefs(Context context) {
        // Same call as openDefault.
        return open(context, StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs != null ? prefs.getBoolean(key, defValue) : defValue;
    }

    /**
     * A read straight after this may still show old values until the Runnable has run, because
     * editor.commit() only updates memory when it executes.
     */
    public void commit() {
        if (null != this.editor) {
            commitAsync(this.editor);
        }
    }

    public void putInt(String key, int value) {
        if (null != this.editor) {
            this.editor.putInt(key, value);
        }
    }

    public void putString(String key, String value) {
        if (null != this.editor) {
            this.editor.putString(key, value);
        }
    }

    @SuppressWarnings("unused")
    public String getString(String key, String defValue) {
        return null != this.prefs ? this.prefs.getString(key, defValue) : defValue;
    }

    public void putBoolean(String key, boolean value) {
        if (null != this.editor) {
            this.editor.putBoolean(key, value);
        }
    }

    public int getInt(String key, int defValue) {
        return null != this.prefs ? this.prefs.getInt(key, defValue) : defValue;
    }
}
