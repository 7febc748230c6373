/*
 * Shows a dialog that cannot be cancelled, with a reward amount, a sentence containing three
 * tappable phrases, and a container for a banner ad. When the dialog is created it starts two ad
 * loads. One ad is shown as soon as it loads, using the banner container. The other is held until
 * the bottom button is tapped, and until it loads the button only shows a toast. When that ad
 * closes, a reward event carrying the amount is posted on the default EventBus and the dialog
 * dismisses; if it fails to load, the dialog dismisses with no event.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.JsonParams;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.step_obraren.StringResolver;
import com.obraren.tool.network.NetworkParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.UrlConstants;

public class NewUserRewardDialog extends Dialog {

	/**
	 * Inflated layout; besides being the dialog content, its handler schedules the delayed
	 * reward-and-dismiss step in onAdClosed.
	 */
	private final View contentView;
	private String rewardAmount;
	private TextView agreementText;
	private AdWorker adWorker;
	private Activity activity;
	/**
	 * Set only by adWorker's onAdLoaded, and it gates whether the bottom button shows the ad or a
	 * toast.
	 */
	private boolean adLoaded;
	/**
	 * Created in onCreate, shown as soon as it loads, then destroyed and cleared in onStop.
	 */
	private AdWorker videoAdWorker;
	/**
	 * Carries the banner container and is passed only to videoAdWorker; adWorker is built with
	 * null params.
	 */
	private AdWorkerParams adParams;

	public NewUserRewardDialog(Activity activity, String rewardAmount) {
		super(activity, R.style.common_dialog_with_dim);
		// requestWindowFeature must be called before setContentView, which is why setContentView
		// comes last in this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With both cancel paths off, the dialog closes only through the dismiss() calls in
		// adWorker's listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.activity = activity;
		this.rewardAmount = rewardAmount;
		contentView = LayoutInflater.from(activity).inflate(R.layout.new_user_dialog_layout2, null, false);
		((TextView) contentView.findViewById(R.id.rmb_num)).setText(rewardAmount);
		agreementText = (TextView) contentView.findViewById(R.id.user_agreement);
		contentView.findViewById(R.id.bottom_btn).setOnClickListener(view-> {onBottomButtonClick(view);});
		setupAgreementText();
		// The ad_content_layout frame is handed to the ad SDK through adParams as the place to
		// render the banner.
		FrameLayout adContainerView = contentView.findViewById(R.id.ad_content_layout);
		adParams = new AdWorkerParams();
		adParams.setBannerContainer(adContainerView);
		setContentView(contentView);
	}

	/**
	 * Builds the ad worker whose listener shows the ad on load; every other callback does nothing
	 * beyond the superclass.
	 */
	private void loadVideoAd() {
		String posId = StringResolver.resolve("");
		videoAdWorker = new AdWorker(activity, new SceneAdRequest(posId), adParams, new SimpleAdListener() {
			@Override
			public void onAdLoaded() {
				videoAdWorker.show(activity);
			}

			@Override
			public void onVideoFinish() {
				super.onVideoFinish();
			}

			@Override
			public void onAdFailed(String errorMsg) {
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdShowFailed() {
			}
		});
		// Starts the request; the rest happens in the listener callbacks.
		videoAdWorker.load();
	}

	/**
	 * Records a tracking event, then either shows a toast (ad not loaded yet) or shows the held
	 * ad; the click is reported to the analytics helper on both paths.
	 */
	@SensorsDataInstrumented
	private void onBottomButtonClick(View view) {
		EventTracker.track(StringResolver.resolve(""), StringResolver.resolve(""));
		if(!adLoaded) {
			Toast.makeText(getContext(), StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if(adWorker != null) {
			adWorker.show(activity);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Each link range runs from where indexOf finds the phrase to that index plus the phrase
	 * length. For example, a phrase of length 4 found at index 10 gets the range [10, 14).
	 * SPAN_INCLUSIVE_EXCLUSIVE means text typed at the start of a range joins the span but text
	 * typed at its end does not.
	 */
	private void setupAgreementText() {
		String fullText = StringResolver.resolve("");
		String userLicence = StringResolver.resolve("");
		String privacyPolicy = StringResolver.resolve("");
		String thirdList = StringResolver.resolve("");
		int licenseStart = fullText.indexOf(userLicence);
		int privacyPolicyStart = fullText.indexOf(privacyPolicy);
		int thirdListStart = fullText.indexOf(thirdList);
		int licenseEnd = licenseStart + userLicence.length();
		int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
		int thirdListEnd = thirdListStart + thirdList.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
		builder.setSpan(new ThirdPartyListSpan(), licenseStart, licenseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new PrivacyPolicySpan(), privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new UserAgreementSpan(), thirdListStart, thirdListEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementText.setText(builder);
		// ClickableSpan receives taps only when the TextView uses LinkMovementMethod; the
		// transparent highlight hides the pressed-link background.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * The event holds a name plus a JSON object with the reward amount under one key. If put
	 * throws, the stack trace is printed and no event is posted.
	 */
	private void postRewardEvent() {
		JsonParams rewardEvent = new JsonParams();
		try {
			rewardEvent.setName(StringResolver.resolve(""));
			JSONObject extra = new JSONObject();
			extra.put(StringResolver.resolve(""), rewardAmount);
			rewardEvent.setJson(extra);
			EventBus.getDefault().post(rewardEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog.onCreate runs on the first show, so both ad loads begin at that point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadVideoAd();
		loadAd();
	}

	private void loadAd() {
		String posId = StringResolver.resolve("");
		adWorker = new AdWorker(activity, new SceneAdRequest(posId), null, new SimpleAdListener() {
			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdClosed() {
				// post the reward and close the dialog shortly after the ad is closed
				if(contentView != null) {
					// After 500 ms, both posting the reward and dismissing run on the UI thread
					// through the view's handler.
					contentView.postDelayed(() -> {postRewardEvent(); dismiss();}, 500);
				}

			}

			@Override
			public void onAdFailed(String errorMsg) {
				// A failed load dismisses the dialog without posting any reward event.
				dismiss();
			}

			@Override
			public void onAdLoaded() {
				adLoaded = true;
			}

			@Override
			public void onVideoFinish() {

			}

			@Override
			public void onAdShowFailed() {

			}
		});
		adWorker.load();
	}

	/**
	 * Only videoAdWorker is released here; adWorker is left as is.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(videoAdWorker != null) {
			videoAdWorker.destroy();
			videoAdWorker = null;
		}
	}

	/**
	 * Opens a route, passing two string extras, one of them a URL that NetworkParams builds from a
	 * path constant. Link text is drawn without an underline, in a colour parsed from a resolved
	 * string.
	 */
	private class UserAgreementSpan extends ClickableSpan {

		@SensorsDataInstrumented
		@Override public void onClick(@NonNull View widget) {
			String url = NetworkParams.buildUrl(UrlConstants.USER_AGREEMENT_PATH);
			ARouter.getInstance()
					.build(StringResolver.resolve(""))
					.withString(StringResolver.resolve(""), StringResolver.resolve(""))
					.withString(StringResolver.resolve(""), url)
					.navigation();
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

		@Override public void updateDrawState(@NonNull TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor(StringResolver.resolve("")));
		}
	}

	/**
	 * Same as the span above, but the URL is taken directly from a constant.
	 */
	private class PrivacyPolicySpan extends ClickableSpan {
		@SensorsDataInstrumented
		@Override public void onClick(@NonNull View widget) {
			String url = UrlConstants.PRIVACY_POLICY_URL;
			ARouter.getInstance()
					.build(StringResolver.resolve(""))
					.withString(StringResolver.resolve(""), StringResolver.resolve(""))
					.withString(StringResolver.resolve(""), url)
					.navigation();
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

		@Override public void updateDrawState(@NonNull TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor(StringResolver.resolve("")));
		}
	}

	/**
	 * Same routing and styling, with the URL taken from a second constant.
	 */
	private class ThirdPartyListSpan extends ClickableSpan {
		@SensorsDataInstrumented
		@Override public void onClick(@NonNull View widget) {
			String url = UrlConstants.THIRD_PARTY_LIST_URL;
			ARouter.getInstance()
					.build(StringResolver.resolve(""))
					.withString(StringResolver.resolve(""), StringResolver.resolve(""))
					.withString(StringResolver.resolve(""), url)
					.navigation();
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

		@Override public void updateDrawState(@NonNull TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor(StringResolver.resolve("")));
		}
	}

}
