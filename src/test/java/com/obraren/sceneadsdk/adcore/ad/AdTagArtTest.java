/*
 * Decodes each ad network's tag image from its module's resources and reads one pixel from each;
 * the seven colours must all differ, so two networks whose tags give the same colour at that pixel
 * make the test fail.
 */
package com.obraren.sceneadsdk.adcore.ad;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The ad tags that the native ads and the iQiyi splash name, through the R classes they use, tell the networks apart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdTagArtTest {

    /**
     * The class's NATIVE graphics mode makes decodeResource return real pixels, which the colour
     * comparison needs.
     */
    @Test
    public void eachNetworksTagHasItsOwnColour() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[]{com.obraren.sceneadsdk.csjcore.R.drawable.sceneadsdk_module_csj_ad_tag,
                com.obraren.sceneadsdk.mobvistacore.R.drawable.sceneadsdk_module_mobvista_ad_tag,
                com.obraren.sceneadsdk.sigmobcore.R.drawable.sceneadsdk_module_sigmob_ad_tag,
                com.obraren.sceneadsdk.kuaishoucore.R.drawable.sceneadsdk_kuaishow_ks_ad_tag,
                com.obraren.sceneadsdk.iqiyicore.R.drawable.sceneadsdk_iqiyi_logo,
                com.obraren.sceneadsdk.bingomobicore.R.mipmap.sceneadsdk_module_bingomobi_ad_tag,
                com.obraren.sceneadsdk.baiducore.R.mipmap.sceneadsdk_module_baidu_ad_logo}) {
            // Pixel (1, 1) sits one step in from the top-left corner, so it avoids a single-pixel
            // edge.
            colours.add(BitmapFactory.decodeResource(resources, id).getPixel(1, 1));
        }
        // The HashSet drops equal colours, so any repeat leaves fewer than 7 entries.
        assertEquals(7, colours.size());
    }
}
