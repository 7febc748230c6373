/*
 * ExpressBannerAd whose only change is a fixed bannerHeight of 45, set after the parent
 * constructor runs.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class DelayedAdLoader extends ExpressBannerAd {

	public DelayedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
		super(context, adSource, positionConfigItem, adListener, adWorkerParams, requestId);

		// Set after super(...) so it overrides any height the parent assigned.
		this.bannerHeight = 45;
	}
}
