/*
 * Drives the "mine" tab: it shows the coin balance and its cash value, the withdrawal tiers, a
 * guided-withdraw card under A/B groups with a countdown, a banner ad and a conditional
 * interstitial. Data moves from MinePresenter into the MineView callbacks (updateUserInfo,
 * updateWithdrawConfig, the withdraw failure dialogs), which rebuild the views that initView
 * bound. requestData is called on resume, when the tab becomes visible and when the countdown
 * ends, so the presenter refreshes the screen again. Click handlers read the last userInfo and
 * mWithdrawConfig stored by those callbacks. Guide state is also posted on EventBus as
 * WithdrawConfigEvent and WithdrawStateEvent.
 */
package com.quavafen.stepaward.module.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils2;
import com.quavafen.stepaward.base.utils.DeviceUtils;
import com.quavafen.stepaward.base.view.ConfirmDialog;
import com.quavafen.stepaward.business.ab.CommonABTestManager;
import com.quavafen.stepaward.business.event.WithdrawConfigEvent;
import com.quavafen.stepaward.business.event.WithdrawStateEvent;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.bean.account.JbbWithdrawAbInfo;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.withdraw.WithdrawExceedDialog;
import com.quavafen.stepaward.module.mine.view.ActivityEntranceConfigView;
import com.quavafen.stepaward.module.mine.view.MarqueeTextView;
import com.quavafen.stepaward.module.mine.view.MineView;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;
import com.obraren.step_obraren.StringResolver;
import com.obraren.tool.network.NetworkParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdCacheModel;
import unnamed.EventTracker;
import unnamed.MessageDialog;
import unnamed.MinePresenter;
import unnamed.UrlConstants;
import unnamed.CoinAnimDialog;
import unnamed.SignNavigator;
import unnamed.WithdrawHelper;

/**
 * Serves as the presenter's MineView. Several callbacks are empty, so refresh, load-more and empty
 * states change nothing on this screen.
 */
public class MineFragment extends BaseSimpleFragment<MinePresenter> implements MineView {
    /**
     * Group names compared with JbbWithdrawAbInfo.getGroup(). GROUP_B turns on the group tips
     * texts, and GROUP_A suppresses the toast when the guide button is tapped during a countdown.
     */
    public static final String GROUP_A = StringResolver.resolve("");
    public static final String GROUP_B = StringResolver.resolve("");

    /**
     * Sixteen hours in milliseconds, used as a fixed offset under the countdown. The countdown
     * ends when the offset value falls back to exactly this base.
     */
    private static final long BASE_TIME = 1000 * 60 * 60 * 16;

    LottieAnimationView guideFinger;
    /**
     * Holds the only live countdown timer. It is nulled on cancel, and queued ticks use that null
     * to know they are stale.
     */
    private Timer mWithdrawWithdrawTimer;
    /**
     * Despite its name this holds milliseconds: BASE_TIME plus the remaining time. Each timer tick
     * lowers it by 1000.
     */
    private long mCountDownSecs;
    private View mStatusBar;

    /**
     * Container passed as the banner container for the interstitial requests in
     * handleMyViewInterstitial.
     */
    private RelativeLayout mm_view;

    /**
     * Whether the current fragment is visible
     */
    private boolean isVisibleToUser;
    /**
     * Set to true when the base class asks for the layout id, and back to false in onDestroy.
     * setUserVisibleHint loads data and ads only while this is true, because the hint can arrive
     * before any views exist.
     */
    boolean isViewCreated = false;

    /**
     * Banner ad container
     */
    private FrameLayout flAdContainer;
    /**
     * Sign-in entry
     */
    private TextView tvGoSign;
    /**
     * New user withdraw tips
     */
    private RelativeLayout rlNewUserWithdrawTips;
    /**
     * Invite code entry
     */
    private TextView tvEnterInviteCode;
    /**
     * New user sign-in prompt
     */
    private TextView tvNewUserSignTips;
    /**
     * Withdrawal container
     */
    private LinearLayout llWithdrawContent;
    /**
     * balance
     */
    private TickerView tvCoin;
    /**
     * Activity entrance configuration layout
     */
    private ActivityEntranceConfigView activityEntranceConfigView;
    /**
     * Red envelope box
     */
    private LinearLayout llRedPackageBox;
    /**
     * Transfer money
     */
    private TextView tvTransferMoney;
    private ImageView ivGoldPigAward;
    private ImageView ivRedPackage;
    /**
     * Last user info received. The withdraw tier clicks and the complaint click read it, and it
     * stays null until the first updateUserInfo.
     */
    private UserInfo userInfo;

    /**
     * Record old ticker coins
     */
    private int oldCoin = 0;
    /**
     * Is it the first time to load information?
     */
    private boolean isFirstLoadData = true;
    /**
     * Guide withdraw entry layout
     */
    private RelativeLayout rlGuideWithdraw;
    /**
     * Guide withdraw text section
     */
    private TextView tvGuideWithdrawContent;
    private TextView tvGuideWithdrawProgressContent;
    private ProgressBar progressBarGuideWithdraw;
    /**
     * Guide withdraw button section
     */
    private LinearLayout llGuideWithdrawBtn;
    private TextView tvGuideWithdrawBtnContent;
    private TextView tvGuideWithdrawBtnCountDown;
    private TextView tvGuideWithdrawTitle;
    /**
     * Floating golden beans
     */
    private JindouFloatView jindouFloatView;

    /**
     * Group B tips title
     */
    private TextView tvGuideWithdrawTitleGroup;
    /**
     * Group B tips text
     */
    private TextView tvGuideWithdrawContentGroup;
    /**
     * Guide withdraw card progress bar
     */
    private LinearLayout llProgressGuideWithdraw;
    /**
     * Scrolling withdrawal failure message
     */
    private MarqueeTextView tvMarquee;
    /**
     * Main area withdrawal notification
     */
    private LinearLayout llWithdrawComplaint;

    /**
     * Banner ad worker, built once by loadAd and reused. Each later call only reloads it.
     */
    private AdWorker mAdWorker;
    private AdWorkerParams params;

    /**
     * Latest withdraw config, stored even when it is null. The guide button click checks it for
     * null before use.
     */
    private WithdrawConfig mWithdrawConfig;
    /**
     * Created lazily. It decides whether and how often the interstitial shows, and it persists its
     * state through saveState.
     */
    private AdCacheModel mCacheModel;

    @Override
    protected int getContentViewId() {
        // Marks the view as created at the point the layout id is handed over.
        isViewCreated = true;
        return R.layout.fragment_mine;
    }

    @Override
    public void firstInit() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        ToastUtils2.showToast(getContext(), StringResolver.resolve(""));
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {

        // Skips work until initView has bound the views, and skips null data from the presenter.
        if (tvCoin == null || userInfo == null) {
            return;
        }

        //Invite setting button display
        tvEnterInviteCode.setVisibility(userInfo.isShowInvitedCodeButton() ? View.VISIBLE : View.GONE);

        // Animates only a gain the user can see after the first load. For example, with oldCoin
        // 500 and a new balance of 800, the dialog shows 300, and tvCoin is updated to 800 only in
        // the dialog's callback. While the tab is hidden oldCoin is not updated, so the whole gain
        // animates on the next visible refresh.
        if (isVisibleToUser && !isFirstLoadData && userInfo.getCoin() > oldCoin) {
            new CoinAnimDialog(getContext(), "" + (userInfo.getCoin() - oldCoin), tvCoin,
                    () -> {
                        if (tvCoin != null) {
                            tvCoin.setText("" + userInfo.getCoin());
                        }
                    }).show();
            oldCoin = userInfo.getCoin();
            //Recording is the current gold coin
        } else if (isVisibleToUser) {//If it's visible
            // A visible drop or unchanged balance is written straight to the ticker, with no
            // animation.
            tvCoin.setText("" + userInfo.getCoin());
            oldCoin = userInfo.getCoin();
        }
        // The first data ever received sets the baseline without animating, even when the tab is
        // hidden, so later refreshes compare against it.
        if (isFirstLoadData) {
            oldCoin = userInfo.getCoin();
            isFirstLoadData = false;
            tvCoin.setText("" + userInfo.getCoin());
        }

        // Stored after the coin handling so click handlers see the newest balance and sign count.
        this.userInfo = userInfo;

        // Converts coins to money at 10000 coins per unit. For example, 25000 coins gives 2.5,
        // which is then formatted between two resolved strings.
        float money = userInfo.getCoin() * 1.0f / 10000;
        tvTransferMoney.setText(StringResolver.resolve("") + String.format(StringResolver.resolve(""), money) + StringResolver.resolve(""));

        // Show the red envelope box only when an entrance config list is given
        if (userInfo.getMyViewConfigList() != null) {
            // A non-null list shows the box even when it is empty. Only null hides it.
            llRedPackageBox.setVisibility(View.VISIBLE);
            activityEntranceConfigView.setData(userInfo.getMyViewConfigList());
        } else {
            llRedPackageBox.setVisibility(View.GONE);
        }

        // The complaint entry is shown only when there is a withdrawal failure message
        llWithdrawComplaint.setVisibility(View.GONE);

        //There were withdrawal exceptions complained about
        String withdrawFailureContent = userInfo.getWithdrawFailureContent();
        // A non-empty failure message shows the complaint bar and starts the marquee. Otherwise
        // the marquee is paused while the bar stays hidden.
        if (!TextUtils.isEmpty(withdrawFailureContent)) {
            llWithdrawComplaint.setVisibility(View.VISIBLE);
            tvMarquee.setText(withdrawFailureContent);
            tvMarquee.resumeScroll();
        } else {
            tvMarquee.pauseScroll();
        }
    }

    @Override
    protected MinePresenter getPresenter() {
        // A new presenter is built from the current context each time the base class asks for one.
        return new MinePresenter(getContext(), this);
    }

    @Override
    public void onDestroy() {
        this.isViewCreated = false;
        // Stops the countdown so no more ticks call into this fragment after destruction.
        if (mWithdrawWithdrawTimer != null) {
            mWithdrawWithdrawTimer.cancel();
            mWithdrawWithdrawTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes data on every resume, in addition to the visibility-driven refresh in
        // setUserVisibleHint.
        requestData();
        onResumeView();
    }

    /**
     * Resume the playback of text scrolls
     */
    private void onResumeView() {
        // Resumes only a visible marquee, and tvMarquee is null before initView runs.
        if (tvMarquee != null && tvMarquee.getVisibility() == View.VISIBLE) {
            tvMarquee.resumeScroll();
        }
    }

    /**
     * Stop text scrolling playback
     */
    private void onStopView() {
        // The same guards as onResumeView. This can run from setUserVisibleHint before any view
        // exists.
        if (tvMarquee != null && tvMarquee.getVisibility() == View.VISIBLE) {
            tvMarquee.pauseScroll();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the listeners are attached, because initListeners uses fields
        // that initView sets.
        initView(view);
        initListeners(view);
    }

    @Override
    public void withdrawFail(String title, String content) {
        new MessageDialog.Builder(getContext()).setTitle(title)
                .setMessage(content)
                .create().show();
    }

    private void loadAd() {
        // Params and worker are created once and reused, so repeated visibility changes reload
        // into the same banner container.
        if (params == null) {
            params = new AdWorkerParams();
            params.setBannerContainer(flAdContainer);
        }
        if (mAdWorker == null) {
            SceneAdRequest adRequest = new SceneAdRequest(StringResolver.resolve(""));
            mAdWorker = new AdWorker(getActivity(), adRequest, params, new SimpleAdListener() {
                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdLoaded() {
                    //Clear the displayed advertising content
                    if (flAdContainer != null && flAdContainer.getChildCount() > 0) {
                        // Runs before each show, so banner views from an earlier load are removed
                        // from the container first.
                        for (int i = 0; i < flAdContainer.getChildCount(); i++) {
                            flAdContainer.removeView(flAdContainer.getChildAt(i));
                        }
                    }
                    // Showing is deferred until the load succeeds. A failed load leaves the
                    // container as it was.
                    mAdWorker.show(getActivity());
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }

                @Override
                public void onAdShowFailed() {

                }

                @Override
                public void onAdClicked() {

                }
            });
        }
        // Runs on every call, including the first, so each time the tab becomes visible a fresh
        // banner is requested.
        mAdWorker.load();
    }

    @Override
    public void withdrawExceedLimit(float surplusMoney, int surplusCount, int totalGoldCount) {
        String msg = StringResolver.resolve("");
        String hint = StringResolver.resolve("");
        // With no remaining withdrawals the default message and hint stay. Otherwise the message
        // includes the remaining money.
        if (surplusCount > 0) {
            msg = StringResolver.resolve("") + surplusMoney + StringResolver.resolve("");
            hint = StringResolver.resolve("");
        }

        // Number of withdrawals already used. For example, with a total of 5 and 2 remaining, the
        // dialog gets 3 of 5.
        int count = totalGoldCount - surplusCount;
        WithdrawExceedDialog withdrawExceedDialog = new WithdrawExceedDialog(getContext(), msg,
                hint, count, totalGoldCount, StringResolver.resolve(""), null);
        withdrawExceedDialog.show();
    }

    @Override
    public void balanceNotEnough(String title, String content) {
        new ConfirmDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(StringResolver.resolve(""), dialog -> {
                    dialog.dismiss();
                    // Posts state 0 after closing the dialog so other subscribers can react. The
                    // guide button posts the same value.
                    EventBus.getDefault().post(new WithdrawStateEvent(0));
                    EventTracker.trackClick(StringResolver.resolve(""), StringResolver.resolve(""));
                }).create().show();
    }

    @Override
    public void commonNetworkFail(String message) {
        ToastUtils2.showToast(getContext(), message);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for updateUserInfo, which uses it to decide whether to animate and update the
        // balance.
        this.isVisibleToUser = isVisibleToUser;
        // Loading needs both visibility and created views. Any other combination only pauses the
        // marquee.
        if (isVisibleToUser && isViewCreated) {
            requestData();
            loadAd();
            onResumeView();
            handleMyViewInterstitial();
        } else {
            onStopView();
        }
    }

    private void handleMyViewInterstitial() {
        // Built on first use. The rest of the method depends on its counters.
        if (mCacheModel == null) {
            mCacheModel = new AdCacheModel(getContext());
        }
        // Nothing is shown unless the cache model allows it, but saveState below still runs.
        boolean canDisplay = mCacheModel.isShouldShow();
        Log.i(StringResolver.resolve(""), StringResolver.resolve("") + canDisplay);
        if (canDisplay) {
            // A show count of zero or less means an interstitial is requested at once, without
            // checking the interval.
            if (mCacheModel.getShowCount() <= 0) {
                Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                AdWorkerParams params = new AdWorkerParams();
                params.setBannerContainer(mm_view);
                SceneAdRequest adRequest = new SceneAdRequest(StringResolver.resolve(""));
                AdWorker adWorker = new AdWorker(getActivity(), adRequest, params);
                adWorker.load();
                adWorker.setAdListener(new SimpleAdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (adWorker != null) {
                            adWorker.show(getActivity());
                        }
                    }
                });
            } else {
                final int showCount = mCacheModel.getShowCount();
                final int interval = mCacheModel.getInterval();
                // A zero interval would make the modulo below divide by zero. This exit also skips
                // saveState.
                if (interval == 0) {
                    return;
                }
                Log.i(StringResolver.resolve(""), StringResolver.resolve("") + showCount
                        + StringResolver.resolve("") + interval);
                // Shows on every interval-th count. For example, with an interval of 3, counts 3
                // and 6 show and count 4 does not.
                if (showCount % interval == 0 && showCount > 0) {

                    AdWorkerParams params = new AdWorkerParams();
                    params.setBannerContainer(mm_view);
                    SceneAdRequest adRequest = new SceneAdRequest(StringResolver.resolve(""));
                    AdWorker adWorker = new AdWorker(getActivity(), adRequest, params);
                    adWorker.load();
                    adWorker.setAdListener(new SimpleAdListener() {

                        @Override
                        public void onAdLoaded() {
                            if (adWorker != null) {
                                adWorker.show(getActivity());
                            }
                        }
                    });

                }
            }
        }

        // Persists the cache model's state after each check, whether or not an ad was requested.
        mCacheModel.saveState();
    }

    @Override
    public void updateWithdrawConfig(WithdrawConfig withdrawConfig) {
        // All config handling goes through runInUIThread so the view updates run there.
        runInUIThread(() -> {
            // Stored before the null check, so a null config also clears what the guide button
            // click sees.
            this.mWithdrawConfig = withdrawConfig;
            // llWithdrawContent is null until initView, so a config that arrives too early is
            // ignored here apart from being stored.
            if (withdrawConfig == null || llWithdrawContent == null) {
                return;
            }
            initJbbWithdrawAb(withdrawConfig);
            initWithdrawLayout(withdrawConfig);
        });
    }

    @Override
    public void showFloatJinDouView() {
        if (jindouFloatView != null) {
            jindouFloatView.startListener(new SceneAdPath());
        }
    }

    private void initWithdrawLayout(WithdrawConfig withdrawConfig) {
        List<WithdrawConfig.WithdrawListBean> withdrawList = withdrawConfig.getWithdrawList();
        // An empty or missing tier list leaves the previously built tiers in place.
        if (withdrawList == null || withdrawList.size() == 0) {
            return;
        }

        if (llWithdrawContent == null || rlNewUserWithdrawTips == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Tiers are rebuilt from scratch on every config update, so earlier items and their
        // selection state are dropped.
        llWithdrawContent.removeAllViews();

        for (int i = 0; i < withdrawList.size(); i++) {
            final WithdrawConfig.WithdrawListBean withdrawListBean = withdrawList.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_withdraw_money, llWithdrawContent, false);

            // Only the first tier loses its margins, presumably so it sits flush with the
            // container edge. This assumes the inflated params are MarginLayoutParams.
            if (i == 0) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                margin.setMargins(0, 0, 0, 0);
            }
            // The subscript marks a new-user tier. INVISIBLE keeps its space so all items keep the
            // same layout.
            view.findViewById(R.id.iv_subscript)
                    .setVisibility(withdrawListBean.isShow() ? View.VISIBLE : View.INVISIBLE);
            final int position = i;

            view.setOnClickListener(view1 -> {

                // For a new-user tier with fewer than 2 sign-ins, the tip appears only if the item
                // was not already selected. Tapping any other tier hides it.
                if (withdrawListBean.isShow() && userInfo != null && userInfo.getSignCount() < 2) {
                    if (!view1.isSelected()) {
                        rlNewUserWithdrawTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlNewUserWithdrawTips.setVisibility(View.GONE);
                }

                // Keeps exactly one tier selected: every item is cleared first, then the tapped
                // one is selected.
                for (int j = 0; j < llWithdrawContent.getChildCount(); j++) {
                    (llWithdrawContent.getChildAt(j)).setSelected(false);
                }
                view1.setSelected(true);

                if (userInfo != null) {
                    // A new-user tier is blocked from withdrawing until the user has 2 sign-ins.
                    // The blocked tap only shows the tip above.
                    if (!withdrawListBean.isShow() || userInfo.getSignCount() >= 2) {
                        // Compares the balance with this tier's price. For example, 2500 coins
                        // against a tier costing 3000 opens the balance dialog instead of starting
                        // a withdrawal.
                        if (userInfo.getCoin() >= withdrawList.get(position).getCoin()) {
                            WithdrawHelper.startWithdraw(getContext(), StringResolver.resolve("")
                                    + withdrawListBean.getMoney(), true, StringResolver.resolve(""));
                        } else {
                            // Reuses the MineView callback, so this local case shows the same
                            // confirm dialog and posts the same event as the presenter's path.
                            balanceNotEnough(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                    }
                } else {
                    ToastUtils2.showToast(getContext(), StringResolver.resolve(""));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            });

            TextView tvMoney = view.findViewById(R.id.tv_withdraw_money);
            tvMoney.setText("" + withdrawListBean.getMoney());

            TextView tvPaidCoin = view.findViewById(R.id.tv_paid_coin);
            tvPaidCoin.setText(withdrawListBean.getCoin() + StringResolver.resolve(""));

            llWithdrawContent.addView(view);
        }
    }

    /**
     * Initializing view
     */
    private void initView(View parent) {
        guideFinger = parent.findViewById(R.id.guide_finger);
        mm_view = parent.findViewById(R.id.mm_view);
        llWithdrawContent = parent.findViewById(R.id.ll_withdraw_content);

        tvCoin = parent.findViewById(R.id.tv_coin);

        rlNewUserWithdrawTips = parent.findViewById(R.id.rl_new_user_withdraw_tips);

        tvGoSign = parent.findViewById(R.id.tv_go_sign);
        tvTransferMoney = parent.findViewById(R.id.tv_transfer_money);
        tvNewUserSignTips = parent.findViewById(R.id.tv_new_user_sign_tips);
        ivRedPackage = parent.findViewById(R.id.iv_red_package);
        flAdContainer = parent.findViewById(R.id.fl_ad_container);
        ivGoldPigAward = parent.findViewById(R.id.iv_gold_pig_award);
        llRedPackageBox = parent.findViewById(R.id.ll_red_package_box);

        activityEntranceConfigView = parent.findViewById(R.id.activity_entrance_config);

        tvEnterInviteCode = parent.findViewById(R.id.tv_enter_invite_code);

        rlGuideWithdraw = parent.findViewById(R.id.rl_guide_withdraw);
        tvGuideWithdrawContent = parent.findViewById(R.id.tv_guide_withdraw_content);
        tvGuideWithdrawProgressContent = parent.findViewById(R.id.tv_guide_withdraw_progress_content);
        progressBarGuideWithdraw = parent.findViewById(R.id.progress_guide_withdraw);
        llGuideWithdrawBtn = parent.findViewById(R.id.ll_guide_withdraw_btn);
        tvGuideWithdrawBtnContent = parent.findViewById(R.id.tv_guide_withdraw_btn_content);
        tvGuideWithdrawBtnCountDown = parent.findViewById(R.id.tv_guide_withdraw_btn_count_down);
        tvGuideWithdrawTitle = parent.findViewById(R.id.tv_guide_withdraw_title);
        jindouFloatView = parent.findViewById(R.id.fl_jindou);
        tvGuideWithdrawTitleGroup = parent.findViewById(R.id.tv_guide_withdraw_title_group);
        tvGuideWithdrawContentGroup = parent.findViewById(R.id.tv_guide_withdraw_content_group);
        llProgressGuideWithdraw = parent.findViewById(R.id.ll_progress_guide_withdraw);
        tvMarquee = parent.findViewById(R.id.tv_marquee);

        llWithdrawComplaint = parent.findViewById(R.id.ll_withdraw_complaint);

        mStatusBar = parent.findViewById(R.id.bar_status_bar);
        // Pads the status bar placeholder to the device's status bar height.
        DeviceUtils.fitViewToStatusBar(getContext(), mStatusBar);

        // ResourcesCompat.getFont can throw when the font cannot be loaded. Catching the error
        // keeps the default typeface so the view setup goes on.
        try {
            Typeface typeFace = ResourcesCompat.getFont(getContext(), R.font.din_alternate_bold);
            tvCoin.setTypeface(typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Colors the characters from index 6 up to, but not including, 8 of the resolved tip text.
        // This assumes the text has at least 8 characters, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(StringResolver.resolve(""));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(StringResolver.resolve("")));
        // With INCLUSIVE_INCLUSIVE, text inserted at either end of the span also takes the color.
        builder.setSpan(colorSpan, 6, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvNewUserSignTips.setText(builder);
    }

    /**
     * Initialize click listeners
     */
    private void initListeners(View parent) {
        tvGoSign.setOnClickListener(v -> {
            // Chooses the route by comparing the button's current label with the
            // mine_sign_tips_new string. Matching text goes through ARouter, and anything else
            // goes to SignNavigator.
            if (TextUtils.equals(tvGoSign.getText().toString(), getString(R.string.mine_sign_tips_new))) {
                ARouter.getInstance().build(StringResolver.resolve(""))
                        .withString(StringResolver.resolve(""), StringResolver.resolve(""))
                        .navigation();
            } else {
                SignNavigator.navigate(getContext(), StringResolver.resolve(""));
            }
            EventTracker.trackClick(StringResolver.resolve(""), StringResolver.resolve(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        parent.findViewById(R.id.tv_new_user_sign).setOnClickListener(v -> {
            // Decides from tvGoSign's label, not from this view's own text, so both sign entries
            // navigate the same way.
            if (TextUtils.equals(tvGoSign.getText().toString(), getString(R.string.mine_sign_tips_new))) {
                ARouter.getInstance().build(StringResolver.resolve("")).withString(StringResolver.resolve(""), StringResolver.resolve(""))
                        .navigation();

            } else {
                SignNavigator.navigate(getContext(), StringResolver.resolve(""));
            }
            EventTracker.trackClick(StringResolver.resolve(""), StringResolver.resolve(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Plain route navigation with a click tracking event. The withdraw detail entry below
        // follows the same pattern.
        parent.findViewById(R.id.iv_setting).setOnClickListener(v -> {
            ARouter.getInstance().build(StringResolver.resolve("")).navigation();
            EventTracker.trackClick(StringResolver.resolve(""), StringResolver.resolve(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        parent.findViewById(R.id.tv_withdraw_detail).setOnClickListener(v -> {
            ARouter.getInstance().build(StringResolver.resolve("")).navigation();
            EventTracker.trackClick(StringResolver.resolve(""), StringResolver.resolve(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Opens a routed page and passes the problem page URL that NetworkParams builds from
        // UrlConstants.PROBLEM_URL.
        parent.findViewById(R.id.iv_withdraw_problem).setOnClickListener(v -> {
            //Problem Center Page
            ARouter.getInstance().build(StringResolver.resolve(""))
                    .withString(StringResolver.resolve(""), StringResolver.resolve(""))
                    .withString(StringResolver.resolve(""), NetworkParams.getUrl(UrlConstants.PROBLEM_URL))
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        parent.findViewById(R.id.ll_withdraw_complaint).setOnClickListener(v -> {
            // Without user info the tap is only tracked. The dialog content comes from the pop-up
            // title and content fields.
            if (userInfo != null) {
                new MessageDialog.Builder(getContext())
                        .setTitle(userInfo.getPopUpTitle())
                        .setMessage(userInfo.getPopUpContent())
                        .create().show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        llGuideWithdrawBtn.setOnClickListener(v -> {
            // Progress is tracked on every tap, before any config check.
            EventTracker.trackProgress(StringResolver.resolve(""), GuideRewardUtils.getsProgressCount());
            // Each early return still reports the click to the analytics helper, so every tap is
            // counted once.
            if (mWithdrawConfig == null || mWithdrawConfig.getJbbWithdrawAb() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            JbbWithdrawAbInfo jbbWithdrawAb = mWithdrawConfig.getJbbWithdrawAb();
            // Countdown still running
            if (jbbWithdrawAb.getCountDownSecs() != 0) {
                // While the countdown runs, the toast appears only for a group that is non-empty
                // and not GROUP_A. The state event is posted for all groups.
                if (!GROUP_A.equals(jbbWithdrawAb.getGroup()) && !TextUtils.isEmpty(jbbWithdrawAb.getGroup())) {
                    Toast.makeText(getContext(), StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                }
                // Posts the same state 0 as the balance dialog, then stops, so no withdrawal
                // starts during a countdown.
                EventBus.getDefault().post(new WithdrawStateEvent(0));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With the countdown over but withdrawal not allowed, the tap does nothing except
            // tracking.
            if (!jbbWithdrawAb.isCanWithdraw()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Starts the withdrawal for the guide card's own amount, not for a selected tier.
            WithdrawHelper.startWithdraw(getContext(), StringResolver.resolve("") +
                    jbbWithdrawAb.getMoney(), true, StringResolver.resolve(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Initialize new user beans pendant experiment
     */
    private void initJbbWithdrawAb(WithdrawConfig withdrawConfig) {
        // Reset the guide animation
        stopAnim();
        // The animation is stopped before this check, so a rebuild always starts with no finger
        // animation.
        if (rlGuideWithdraw == null) {
            return;
        }
        // Without guide data the card is hidden and state 2 is posted, the same state as when
        // withdrawal is not allowed.
        if (withdrawConfig == null || withdrawConfig.getJbbWithdrawAb() == null) {
            rlGuideWithdraw.setVisibility(View.GONE);
            EventBus.getDefault().post(new WithdrawConfigEvent(2));
            return;
        }
        // Becomes visible before the view null check, so the card can show even if its inner views
        // were never bound.
        rlGuideWithdraw.setVisibility(View.VISIBLE);
        // All inner views are hidden first, and only the group-specific ones are turned back on
        // below.
        if (tvGuideWithdrawBtnCountDown == null || tvGuideWithdrawTitle == null
                || tvGuideWithdrawContent == null || tvGuideWithdrawProgressContent == null
                || llProgressGuideWithdraw == null || tvGuideWithdrawTitleGroup == null
                || tvGuideWithdrawContentGroup == null) {
            return;
        }
        tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
        tvGuideWithdrawTitle.setVisibility(View.GONE);
        tvGuideWithdrawContent.setVisibility(View.GONE);
        tvGuideWithdrawProgressContent.setVisibility(View.GONE);
        llProgressGuideWithdraw.setVisibility(View.GONE);
        tvGuideWithdrawTitleGroup.setVisibility(View.GONE);
        tvGuideWithdrawContentGroup.setVisibility(View.GONE);
        JbbWithdrawAbInfo jbbWithdrawAb = withdrawConfig.getJbbWithdrawAb();
        // A negative or zero amount is shown as 0 in the group B fallback text.
        float money = 0f;
        if (jbbWithdrawAb.getMoney() > 0) {
            money = jbbWithdrawAb.getMoney();
        }
        // Only GROUP_B changes the layout here. Any other group, including null, keeps the group
        // texts hidden.
        String group = jbbWithdrawAb.getGroup();

        //Guide experiment components
        //B group display tips text
        if (GROUP_B.equals(group)) {
            // Server content is used when present. Otherwise the amount is formatted into a
            // resolved template.
            tvGuideWithdrawTitleGroup.setVisibility(View.VISIBLE);
            tvGuideWithdrawContentGroup.setVisibility(View.VISIBLE);
            tvGuideWithdrawContentGroup.setText(TextUtils.isEmpty(jbbWithdrawAb.getContent()) ?
                    String.format(StringResolver.resolve(""), money) : jbbWithdrawAb.getContent());
        }
        // The button label comes straight from the config.
        tvGuideWithdrawBtnContent.setText(jbbWithdrawAb.getButtonText());
        // This is the same object as jbbWithdrawAb above, read a second time from the config.
        JbbWithdrawAbInfo jbbWithdrawCountDown = withdrawConfig.getJbbWithdrawAb();
        // No countdown running
        if (jbbWithdrawCountDown.getCountDownSecs() == 0) {
            //Hide countdown view
            tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
            // A finished countdown with withdrawal not allowed fills the bar and dims the button.
            // With withdrawal allowed it plays the finger animation and posts state 1 with the
            // config.
            if (!jbbWithdrawCountDown.isCanWithdraw()) {
                // The progress bar is set only in this branch. The other branches leave it as it
                // was.
                progressBarGuideWithdraw.setProgress(100);
                //Dim the button
                llGuideWithdrawBtn.setAlpha(0.5f);
                //Hide countdown view
                tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
                EventBus.getDefault().post(new WithdrawConfigEvent(2));
            } else {
                // Runs after stopAnim at the top of this method, so only the ready state has an
                // animation playing.
                playAnim();
                EventBus.getDefault().post(new WithdrawConfigEvent(1, withdrawConfig));
            }
        } else {
            // While a countdown runs, state 1 is posted as in the ready case, and the remaining
            // seconds start ticking.
            EventTracker.trackProgress(StringResolver.resolve(""), GuideRewardUtils.getsProgressCount());
            EventBus.getDefault().post(new WithdrawConfigEvent(1, withdrawConfig));
            //Display countdown view
            tvGuideWithdrawBtnCountDown.setVisibility(View.VISIBLE);
            // Restarts the timer on each config update with the new remaining seconds.
            startWithdrawCountDown(jbbWithdrawCountDown.getCountDownSecs());
        }
    }

    /**
     * Start countdown
     */
    private void startWithdrawCountDown(long countDownSecs) {
        // Cancels any earlier timer so two timers never count down the same field.
        if (mWithdrawWithdrawTimer != null) {
            mWithdrawWithdrawTimer.cancel();
            mWithdrawWithdrawTimer = null;
        }
        // For example, 90 seconds gives 57,600,000 + 90,000 = 57,690,000. After 90 ticks of 1000
        // each, the 91st tick sees the base value and ends the countdown, about 90 seconds later.
        mCountDownSecs = (BASE_TIME + countDownSecs * 1000);
        // The format and the Date are created once and shared by every tick. updateCountDown
        // changes the Date's time in place.
        final SimpleDateFormat sdf = new SimpleDateFormat(StringResolver.resolve(""));
        final Date date = new Date(mCountDownSecs);
        // The first tick runs at once, then one tick per second on the timer thread. Each tick
        // sends its work through runInUIThread.
        mWithdrawWithdrawTimer = new Timer();
        mWithdrawWithdrawTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runInUIThread(() -> updateCountDown(date, sdf));
            }
        }, 0, 1000);
    }

    private void updateCountDown(Date date, SimpleDateFormat sdf) {
        // Drops ticks that were already queued when the timer was cancelled, for example after
        // onDestroy.
        if (mWithdrawWithdrawTimer == null) {
            return;
        }
        // The formatted text shows BASE_TIME plus the remaining time, not the remaining time
        // alone.
        date.setTime(mCountDownSecs);
        String s = sdf.format(date);
        // Runs once the remaining part reaches zero. The refreshed data can then bring a new
        // config and restart or clear the countdown.
        if (mCountDownSecs - BASE_TIME <= 0) {//Countdown ends
            requestData();
            if (mWithdrawWithdrawTimer != null) {
                mWithdrawWithdrawTimer.cancel();
                mWithdrawWithdrawTimer = null;
            }
            // Opens the routed page only when the A/B value read with key 75 matches the resolved
            // string.
            if (CommonABTestManager.getAbValue(75).equalsIgnoreCase(StringResolver.resolve(""))) {
                ARouter.getInstance().build(StringResolver.resolve(""))
                        .navigation();
            }
        } else {
            if (tvGuideWithdrawBtnCountDown != null) {
                tvGuideWithdrawBtnCountDown.setText(s);
            }
            // Lowered only after displaying, so the first tick shows the full starting value.
            mCountDownSecs -= 1000;
        }
    }

    /**
     * Request user info and page data
     */
    private void requestData() {
        // Does nothing before the base class has created the presenter. Otherwise it asks for both
        // the user info and the page data.
        if (mPresenter != null) {
            ((MinePresenter) mPresenter).refreshUserInfo();
            mPresenter.loadData();
        }
    }

    /**
     * Start the guide finger animation
     */
    private void playAnim() {
        if (guideFinger != null) {
            guideFinger.setVisibility(View.VISIBLE);
            // Posting defers loading the animation until the view has been laid out after it
            // becomes visible.
            guideFinger.post(() -> {
                guideFinger.setAnimation(StringResolver.resolve(""));
                guideFinger.playAnimation();
            });
        }
    }

    /**
     * Stop the guide finger animation
     */
    private void stopAnim() {
        // Cancels the animation and hides the finger. It is safe to call before initView because
        // of the null check.
        if (guideFinger != null) {
            guideFinger.cancelAnimation();
            guideFinger.setVisibility(View.GONE);
        }
    }

}
