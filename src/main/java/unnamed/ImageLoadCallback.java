/*
 * Callback that receives a loaded Bitmap together with its ImageTarget and LoadedFrom source.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public interface ImageLoadCallback {

    void onImageLoaded(Bitmap bitmap, ImageTarget imageTarget, LoadedFrom loadedFrom);
}
