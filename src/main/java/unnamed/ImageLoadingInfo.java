/*
 * Bundles everything one image load needs: the URI, cache keys, target size, scale types,
 * downloader and decoding settings. The constructor takes the scale type, extra object and EXIF
 * flag from the given configuration and builds its own BitmapFactory.Options by copying fields
 * from the configuration's options. After construction the holder is read-only through getters.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Holder for image loading task info and components.
 */
public class ImageLoadingInfo {

	private final String uri;
	private final String memoryCacheKey;
	private final String cacheKey;
	private final com.nostra13.universalimageloader.core.assist.OOo0O targetSize;
	private final ImageScaleType imageScaleType;
	private final ViewScaleType viewScaleType;
	private final ImageDownloader downloader;
	private final Object extra;
	private final boolean considerExif;
	private final BitmapFactory.Options decodingOptions;

	/**
	 * The third argument is stored as cacheKey, separate from memoryCacheKey.
	 */
	public ImageLoadingInfo(String uri, String memoryCacheKey, String s,
							com.nostra13.universalimageloader.core.assist.OOo0O targetSize, ViewScaleType viewScaleType, ImageDownloader downloader,
							com.nostra13.universalimageloader.core.OOo0O configuration) {
		this.uri = uri;
		this.memoryCacheKey = memoryCacheKey;
		this.cacheKey = s;
		this.targetSize = targetSize;
		this.imageScaleType = configuration.ooOoOO0();
		this.viewScaleType = viewScaleType;
		this.downloader = downloader;
		this.extra = configuration.oO00OO0O();
		this.considerExif = configuration.ooO0OOoO();

		// A new Options object is filled by copying fields, so changing a flag on decodingOptions
		// does not alter the configuration's Options object, although reference fields such as
		// inTempStorage and inBitmap still point at the same objects.
		decodingOptions = new BitmapFactory.Options();
		copyBaseOptions(configuration.oOOOoooo(), decodingOptions);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyHoneycombOptions(BitmapFactory.Options source, BitmapFactory.Options target) {
		target.inBitmap = source.inBitmap;
		target.inMutable = source.inMutable;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private void copyGingerbreadOptions(BitmapFactory.Options source, BitmapFactory.Options target) {
		target.inPreferQualityOverSpeed = source.inPreferQualityOverSpeed;
	}

	/**
	 * Copies the fields present at every API level first, then the version-specific ones behind
	 * SDK_INT checks. For example, on SDK 10 the quality-over-speed flag is copied but inBitmap
	 * and inMutable are not.
	 */
	private void copyBaseOptions(BitmapFactory.Options source, BitmapFactory.Options target) {
		target.inDensity = source.inDensity;
		target.inDither = source.inDither;
		target.inInputShareable = source.inInputShareable;
		target.inJustDecodeBounds = source.inJustDecodeBounds;
		target.inPreferredConfig = source.inPreferredConfig;
		target.inPurgeable = source.inPurgeable;
		target.inSampleSize = source.inSampleSize;
		target.inScaled = source.inScaled;
		target.inScreenDensity = source.inScreenDensity;
		target.inTargetDensity = source.inTargetDensity;
		target.inTempStorage = source.inTempStorage;

		if (Build.VERSION.SDK_INT >= 10/* android.os.Build.VERSION_CODES.GINGERBREAD_MR1*/) {
			copyGingerbreadOptions(source, target);
		}
		if (Build.VERSION.SDK_INT >= 11/*android.os.Build.VERSION_CODES.HONEYCOMB*/) {
			copyHoneycombOptions(source, target);
		}
	}

	public String getUri() {
		return uri;
	}

	public ImageDownloader getDownloader() {
		return downloader;
	}

	public boolean isConsiderExif() {
		return considerExif;
	}

	public com.nostra13.universalimageloader.core.assist.OOo0O getTargetSize() {
		return targetSize;
	}

	/**
	 * Returns the held instance itself, so a caller's changes to it are seen by every later caller
	 * of this getter.
	 */
	public BitmapFactory.Options getDecodingOptions() {
		return decodingOptions;
	}

	public ViewScaleType getViewScaleType() {
		return viewScaleType;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	public String getMemoryCacheKey() {
		return memoryCacheKey;
	}

	public Object getExtra() {
		return extra;
	}
}
