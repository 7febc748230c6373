/*
 * Loads a full-width banner through QySdk and places its view in the banner container from the
 * worker params. loadAfterInit sends the slot request with this object as the load listener.
 * onBannerAdLoad keeps the banner and its view and reports loaded, while a null banner or view, or
 * an SDK error, ends in onLoadFailed. doShow installs interaction callbacks and adds the view, and
 * those callbacks forward clicks, shows, closes and play errors to adListener on the UI thread.
 * destroy releases the banner before the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

public final class IqiyiBannerAd extends AbstractAdLoader implements IQYNative.BannerAdListener {

	private IQyBanner bannerAd;
	private View bannerView;

	/**
	 * Each static accessor below returns the given instance's adListener, params, bannerView or
	 * AD_LOG_TAG. The anonymous callbacks read these fields through the accessors.
	 */
	public static IAdListener getListenerForFail(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForClick(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForFailCallback(
			IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForClose(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForShow(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForPlayError(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForCloseCallback(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForComplete(
			IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForPlayErrorCallback(
			IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForShowCallback(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForClickCallback(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static IAdListener getListenerForCompleteCheck(IqiyiBannerAd obj) {
		return obj.adListener;
	}

	public static AdWorkerParams getParamsForClose(IqiyiBannerAd obj) {
		return obj.params;
	}

	public static AdWorkerParams getParamsForCheck(IqiyiBannerAd obj) {
		return obj.params;
	}

	public static View getBannerView(IqiyiBannerAd obj) {
		return obj.bannerView;
	}


	public static String getCloseLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getStopLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getCompleteLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getClickLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getRenderLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getPlayErrorLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getShowLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}

	public static String getStartLogTag(IqiyiBannerAd obj) {
		return obj.AD_LOG_TAG;
	}


	public IqiyiBannerAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adRequestId) {
		super(context, source, positionConfigItem, adListener, params, adRequestId);
	}

	@Override
	public void destroy() {
		// Releases the SDK banner before base cleanup. With bannerAd null, isVideo then reports
		// false.
		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}

		super.destroy();
	}

	@Override
	public void doShow(Activity activity) {
		// bannerView being non-null implies bannerAd is set, because onBannerAdLoad assigns both
		// together. The guard also prevents re-adding an attached view or adding to a missing
		// container. Interaction callbacks are installed at show time, not at load.
		if (bannerView != null && bannerView.getParent() == null && params != null && params.getBannerContainer() != null) {
			bannerAd.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
				/**
				 * 广告被点击回调
				 */
				@Override
				public void onAdClick() {
					LogUtils.logd(getClickLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
					// Each forwarded SDK callback is reposted to the UI thread, so listener work
					// and view changes happen there.
					ThreadUtils.runInUIThread(new Runnable() {
						@Override
						public void run() {
							if (getListenerForClick(IqiyiBannerAd.this) != null) {
								getListenerForClickCallback(IqiyiBannerAd.this).onAdClicked();
							}
						}
					});
				}

				/**
				 * 广告关闭时调用
				 */
				@Override
				public void onAdClose() {
					LogUtils.logd(getCloseLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
					ThreadUtils.runInUIThread(new Runnable() {
						@Override
						public void run() {
							if (getListenerForClose(IqiyiBannerAd.this) != null) {
								getListenerForCloseCallback(IqiyiBannerAd.this).onAdClosed();
							}
							// A close both notifies the listener and detaches the view. The
							// params, container and parent checks make a repeated close, or
							// cleared params, skip the removal.
							ViewGroup container = getParamsForCheck(IqiyiBannerAd.this) == null ? null : getParamsForClose(IqiyiBannerAd.this).getBannerContainer();
							if (container != null && getBannerView(IqiyiBannerAd.this) != null && getBannerView(IqiyiBannerAd.this).getParent() != null) {
								container.removeView(getBannerView(IqiyiBannerAd.this));
							}
						}
					});
				}

				/**
				 * 广告播放完成时调用
				 */
				@Override
				public void onAdComplete() {
					LogUtils.logd(getCompleteLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
					ThreadUtils.runInUIThread(new Runnable() {
						@Override
						public void run() {
							if (getListenerForCompleteCheck(IqiyiBannerAd.this) != null) {
								// Playback completion is reported as a close, the same listener
								// call as onAdClose, but the view stays attached.
								getListenerForComplete(IqiyiBannerAd.this).onAdClosed();
							}
						}
					});
				}

				/**
				 * 广告播放错误时调用
				 */
				@Override
				public void onAdPlayError() {
					LogUtils.logd(getPlayErrorLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
					ThreadUtils.runInUIThread(new Runnable() {
						@Override
						public void run() {
							// Listeners that implement IAdListener2 get a detailed show failure
							// with code -1. Other listeners get the plain onAdShowFailed. A null
							// listener fails both instanceof tests and is skipped.
							if (getListenerForPlayError(IqiyiBannerAd.this) instanceof IAdListener2) {
								((IAdListener2) getListenerForPlayErrorCallback(IqiyiBannerAd.this)).onAdShowFailed(new ErrorInfo(-1, getErrorMessage(-1, null)));
							} else if (getListenerForFail(IqiyiBannerAd.this) instanceof IAdListener) {
								getListenerForFailCallback(IqiyiBannerAd.this).onAdShowFailed();
							}
						}
					});
				}

				/**
				 * 广告显示时调用
				 */
				@Override
				public void onAdShow() {
					LogUtils.logd(getShowLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
					ThreadUtils.runInUIThread(new Runnable() {
						@Override
						public void run() {
							if (getListenerForShow(IqiyiBannerAd.this) != null) {
								getListenerForShowCallback(IqiyiBannerAd.this).onAdShowed();
							}
						}
					});
				}

				/**
				 * 广告开始播放时调用
				 */
				@Override
				public void onAdStart() {
					// Start, stop and render-success events are only logged, never forwarded.
					LogUtils.logd(getStartLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
				}

				/**
				 * 广告停止播放时调用
				 */
				@Override
				public void onAdStop() {
					LogUtils.logd(getStopLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));
				}

				/**
				 * 广告渲染成功时调用
				 */
				@Override
				public void onRenderSuccess() {
					LogUtils.logd(getRenderLogTag(IqiyiBannerAd.this), StringDecoder.decode(""));

				}
			});

			params.getBannerContainer().addView(bannerView);
		}
	}

	@Override
	public AdSourceType getAdSourceType() {
		return AdSourceType.BANNER;
	}

	@Override
	public boolean isVideo() {
		if (bannerAd != null) {
			String feedType = bannerAd.getRenderType();
			// Compares the SDK render type case-insensitively against a fixed string. A null
			// render type, or no banner, yields false.
			if (StringDecoder.decode("").equalsIgnoreCase(feedType)) {
				return true;
			}
		}
		return false;
	}


	@Override
	public void loadAfterInit() {


		// The slot asks for the full banner style with negative feedback enabled, keyed by this
		// loader's positionId.
		QyAdSlot adSlot = QyAdSlot.newQyBannerAdSlot()
				.codeId(positionId)
				.bannerStyle(QyBannerStyle.QYBANNER_FULL)
				.supportNegativeFeedback(true)
				.build();

		QyClient iqyNative = QySdk.getAdClient();
		// Without an SDK client the request is skipped, and no load or failure callback follows.
		if (iqyNative != null) {
			iqyNative.createAdNative(context).loadBannerAd(adSlot, this);
		}


	}

	@Override
	public void onBannerAdLoad(IQyBanner bannerAd) {
		// Requires both the banner and its view. Otherwise it routes through onError(-1), the same
		// failure path as SDK errors.
		if (bannerAd != null && bannerAd.getBannerView() != null) {

			LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
			this.bannerAd = bannerAd;
			bannerView = bannerAd.getBannerView();
			if (adListener != null) {
				adListener.onAdLoaded();
			}

		} else {
			onError(-1);
		}


	}

	@Override
	public void onError(int errorCode) {
		LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + errorCode);
		// Passes the code with a null message to the base onLoadFailed.
		onLoadFailed(errorCode, null);
	}
}
