/*
 * Checks that the engine from LiveWallpaperService paints the bitmap held by the WallpaperCache
 * singleton when it becomes visible, both in and out of preview, and paints nothing while hidden.
 * Each test puts an 8×8 bitmap into the cache's private field by reflection. It then sets the
 * static preview flag and a 16×16 bitmap-backed holder on ShadowWallpaperEngine, and drives the
 * engine through onCreate and then onVisibilityChanged. The cache and the shadow's statics outlive
 * a test, so each test sets them before building the service, and the cache is emptied after every
 * test.
 */
package com.quavafen.stepaward.module.wallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaperEngine.class)
public class LiveWallpaperServiceTest {

    @After
    public void clearCache() throws Exception {
        // Empties the singleton's picture so the next test starts without one; the shadow's
        // statics need no reset because every test overwrites them.
        setCachedBitmap(null);
    }

    @Test
    public void visibleEngineDrawsTheCachedWallpaper() throws Exception {
        Bitmap cached = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cached.eraseColor(Color.RED);
        setCachedBitmap(cached);
        ShadowWallpaperEngine.preview = false;
        // The surface is larger than the 8×8 picture, so pixels outside the picture show how large
        // it was drawn.
        ShadowWallpaperEngine.holder = new ShadowWallpaperEngine.BitmapHolder(16, 16);

        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(ShadowWallpaperEngine.holder);
        engine.onVisibilityChanged(true);

        Bitmap drawn = ShadowWallpaperEngine.holder.target;
        assertEquals(Color.RED, drawn.getPixel(0, 0));
        assertEquals(Color.RED, drawn.getPixel(7, 7));
        // (12, 12) lies outside the 8×8 picture and still holds 0, the value a new ARGB_8888
        // bitmap starts with, so the picture was not stretched over the 16×16 surface.
        assertEquals(0, drawn.getPixel(12, 12));
        // One canvas was posted for the single visibility change.
        assertEquals(1, ShadowWallpaperEngine.holder.posted);
    }

    @Test
    public void previewDrawsTheCachedWallpaperUnderTheAnimation() throws Exception {
        Bitmap cached = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cached.eraseColor(Color.BLUE);
        setCachedBitmap(cached);
        ShadowWallpaperEngine.preview = true;
        ShadowWallpaperEngine.holder = new ShadowWallpaperEngine.BitmapHolder(16, 16);

        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(ShadowWallpaperEngine.holder);
        engine.onVisibilityChanged(true);

        // (3, 3) lies inside the picture, so blue there shows the cached picture survives beneath
        // whatever preview draws.
        assertEquals(Color.BLUE, ShadowWallpaperEngine.holder.target.getPixel(3, 3));
        assertEquals(1, ShadowWallpaperEngine.holder.posted);
    }

    @Test
    public void hiddenEngineDrawsNothing() throws Exception {
        Bitmap cached = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cached.eraseColor(Color.RED);
        setCachedBitmap(cached);
        ShadowWallpaperEngine.preview = false;
        ShadowWallpaperEngine.holder = new ShadowWallpaperEngine.BitmapHolder(16, 16);

        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(ShadowWallpaperEngine.holder);
        engine.onVisibilityChanged(false);

        // Hidden: the surface keeps its initial transparent pixels and no canvas is posted.
        assertEquals(0, ShadowWallpaperEngine.holder.target.getPixel(0, 0));
        assertEquals(0, ShadowWallpaperEngine.holder.posted);
    }

    /** WallpaperCache keeps the picture that the wallpaper shows; nothing in the app sets it yet. */
    private static void setCachedBitmap(Bitmap bitmap) throws Exception {
        // The name must match WallpaperCache's private field, or getDeclaredField throws
        // NoSuchFieldException and the test fails.
        Field field = WallpaperCache.class.getDeclaredField("bitmap");
        field.setAccessible(true);
        field.set(WallpaperCache.getInstance(), bitmap);
    }
}
