/*
 * Replaces the framework engine's isPreview and getSurfaceHolder so an engine under test reads its
 * mode and surface from two static fields that each test sets. BitmapHolder stands in for the
 * surface: lockCanvas wraps one fixed bitmap and unlockCanvasAndPost only counts, so a test can
 * read the pixels and the frame count after driving the engine.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A wallpaper engine without the system's wallpaper connection: preview or not as the test says, drawn on a bitmap. */
@Implements(className = "android.service.wallpaper.WallpaperService$Engine")
public class ShadowWallpaperEngine {
    /**
     * Static, so all engines in the process see one value, and it keeps its last value between
     * tests until reassigned.
     */
    static boolean preview;
    /**
     * Holds null until a test assigns a holder, and getSurfaceHolder then returns null.
     */
    static BitmapHolder holder;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    /** A surface whose canvas draws on a bitmap; counts the frames posted. */
    static class BitmapHolder implements SurfaceHolder {
        final Bitmap target;
        int posted;

        BitmapHolder(int width, int height) {
            target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Each call wraps the same bitmap, so successive frames draw over one another; the
         * dirty-rectangle overload ignores its rectangle.
         */
        @Override public Canvas lockCanvas() { return new Canvas(target); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * The canvas is neither checked nor released; only the counter changes.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Surface getSurface() { return null; }
        /**
         * Reports the bitmap's full size, e.g. Rect(0, 0, 16, 16) for a 16×16 holder.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, target.getWidth(), target.getHeight()); }
    }
}
