/*
 * Holds typed references to the views of the fragment_mine layout, so callers use fields instead
 * of repeated findViewById calls. inflate builds the layout through LayoutInflater and passes its
 * root to bind, which looks up each required id in a fixed order. The first lookup that returns
 * null stops the work with a NullPointerException naming that id. Only when every lookup succeeds
 * does bind call the private constructor, so each public field of a built instance is non-null.
 * The layout root must be a FrameLayout, because bind casts it to one and getRoot returns it as
 * one.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.mine.view.ActivityEntranceConfigView;
import com.quavafen.stepaward.module.mine.view.MarqueeTextView;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;
import com.obraren.step_obraren.StringResolver;

/**
 * Final and with only a private constructor, so bind is the sole way to get an instance.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and reached through getRoot, which returns it typed
   * as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final, assigned once in the constructor, and set from a lookup that
   * bind has already checked for null.
   */
  @NonNull
  public final ActivityEntranceConfigView activityEntranceConfig;

  @NonNull
  public final Space barStatusBar;

  @NonNull
  public final FrameLayout flAdContainer;

  /**
   * A view class from the ad-support package; if the layout puts a different class under
   * fl_jindou, bind fails with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final JindouFloatView flJindou;

  /**
   * Bind only finds this animation view and starts or configures nothing on it.
   */
  @NonNull
  public final LottieAnimationView guideFinger;

  @NonNull
  public final ImageView ivGoldPigAward;

  @NonNull
  public final ImageView ivRedPackage;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivWithdrawProblem;

  @NonNull
  public final LinearLayout llGuideWithdrawBtn;

  @NonNull
  public final LinearLayout llProgressGuideWithdraw;

  @NonNull
  public final LinearLayout llRedPackageBox;

  @NonNull
  public final LinearLayout llWithdrawComplaint;

  @NonNull
  public final LinearLayout llWithdrawContent;

  @NonNull
  public final RelativeLayout mmView;

  /**
   * Found by id only; its progress and maximum stay as the layout defines them until a caller
   * changes them.
   */
  @NonNull
  public final ProgressBar progressGuideWithdraw;

  @NonNull
  public final RelativeLayout rlGuideWithdraw;

  @NonNull
  public final RelativeLayout rlNewUserWithdrawTips;

  /**
   * Typed as TickerView rather than TextView, so callers reach it through that class's API, not
   * TextView's.
   */
  @NonNull
  public final TickerView tvCoin;

  @NonNull
  public final TextView tvCoinTitle;

  @NonNull
  public final TextView tvEnterInviteCode;

  @NonNull
  public final TextView tvGoSign;

  @NonNull
  public final TextView tvGuideWithdrawBtnContent;

  @NonNull
  public final TextView tvGuideWithdrawBtnCountDown;

  @NonNull
  public final TextView tvGuideWithdrawContent;

  @NonNull
  public final TextView tvGuideWithdrawContentGroup;

  @NonNull
  public final TextView tvGuideWithdrawProgressContent;

  @NonNull
  public final TextView tvGuideWithdrawTitle;

  @NonNull
  public final TextView tvGuideWithdrawTitleGroup;

  /**
   * Typed as the module's MarqueeTextView, so the layout must declare that class under tv_marquee
   * or the lookup's cast fails.
   */
  @NonNull
  public final MarqueeTextView tvMarquee;

  @NonNull
  public final TextView tvNewUserSign;

  @NonNull
  public final TextView tvNewUserSignTips;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTransferMoney;

  @NonNull
  public final TextView tvWithdrawDetail;

  @NonNull
  public final TextView tvWithdrawMoneyTitle;

  /**
   * Held as a plain View, so only the View API is available here without a further cast.
   */
  @NonNull
  public final View viewHeadBottomDescr;

  /**
   * Only stores the references it receives and does no lookups; bind calls it once all views are
   * verified.
   */
  private FragmentMineBinding(@NonNull FrameLayout rootView,
      @NonNull ActivityEntranceConfigView activityEntranceConfig, @NonNull Space barStatusBar,
      @NonNull FrameLayout flAdContainer, @NonNull JindouFloatView flJindou,
      @NonNull LottieAnimationView guideFinger, @NonNull ImageView ivGoldPigAward,
      @NonNull ImageView ivRedPackage, @NonNull ImageView ivSetting,
      @NonNull ImageView ivWithdrawProblem, @NonNull LinearLayout llGuideWithdrawBtn,
      @NonNull LinearLayout llProgressGuideWithdraw, @NonNull LinearLayout llRedPackageBox,
      @NonNull LinearLayout llWithdrawComplaint, @NonNull LinearLayout llWithdrawContent,
      @NonNull RelativeLayout mmView, @NonNull ProgressBar progressGuideWithdraw,
      @NonNull RelativeLayout rlGuideWithdraw, @NonNull RelativeLayout rlNewUserWithdrawTips,
      @NonNull TickerView tvCoin, @NonNull TextView tvCoinTitle,
      @NonNull TextView tvEnterInviteCode, @NonNull TextView tvGoSign,
      @NonNull TextView tvGuideWithdrawBtnContent, @NonNull TextView tvGuideWithdrawBtnCountDown,
      @NonNull TextView tvGuideWithdrawContent, @NonNull TextView tvGuideWithdrawContentGroup,
      @NonNull TextView tvGuideWithdrawProgressContent, @NonNull TextView tvGuideWithdrawTitle,
      @NonNull TextView tvGuideWithdrawTitleGroup, @NonNull MarqueeTextView tvMarquee,
      @NonNull TextView tvNewUserSign, @NonNull TextView tvNewUserSignTips,
      @NonNull TextView tvTips, @NonNull TextView tvTransferMoney,
      @NonNull TextView tvWithdrawDetail, @NonNull TextView tvWithdrawMoneyTitle,
      @NonNull View viewHeadBottomDescr) {
    this.rootView = rootView;
    this.activityEntranceConfig = activityEntranceConfig;
    this.barStatusBar = barStatusBar;
    this.flAdContainer = flAdContainer;
    this.flJindou = flJindou;
    this.guideFinger = guideFinger;
    this.ivGoldPigAward = ivGoldPigAward;
    this.ivRedPackage = ivRedPackage;
    this.ivSetting = ivSetting;
    this.ivWithdrawProblem = ivWithdrawProblem;
    this.llGuideWithdrawBtn = llGuideWithdrawBtn;
    this.llProgressGuideWithdraw = llProgressGuideWithdraw;
    this.llRedPackageBox = llRedPackageBox;
    this.llWithdrawComplaint = llWithdrawComplaint;
    this.llWithdrawContent = llWithdrawContent;
    this.mmView = mmView;
    this.progressGuideWithdraw = progressGuideWithdraw;
    this.rlGuideWithdraw = rlGuideWithdraw;
    this.rlNewUserWithdrawTips = rlNewUserWithdrawTips;
    this.tvCoin = tvCoin;
    this.tvCoinTitle = tvCoinTitle;
    this.tvEnterInviteCode = tvEnterInviteCode;
    this.tvGoSign = tvGoSign;
    this.tvGuideWithdrawBtnContent = tvGuideWithdrawBtnContent;
    this.tvGuideWithdrawBtnCountDown = tvGuideWithdrawBtnCountDown;
    this.tvGuideWithdrawContent = tvGuideWithdrawContent;
    this.tvGuideWithdrawContentGroup = tvGuideWithdrawContentGroup;
    this.tvGuideWithdrawProgressContent = tvGuideWithdrawProgressContent;
    this.tvGuideWithdrawTitle = tvGuideWithdrawTitle;
    this.tvGuideWithdrawTitleGroup = tvGuideWithdrawTitleGroup;
    this.tvMarquee = tvMarquee;
    this.tvNewUserSign = tvNewUserSign;
    this.tvNewUserSignTips = tvNewUserSignTips;
    this.tvTips = tvTips;
    this.tvTransferMoney = tvTransferMoney;
    this.tvWithdrawDetail = tvWithdrawDetail;
    this.tvWithdrawMoneyTitle = tvWithdrawMoneyTitle;
    this.viewHeadBottomDescr = viewHeadBottomDescr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // parent, and the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout root rather than the
    // parent, while a non-null parent still supplies the root's layout params; attaching is then
    // done explicitly below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    // Every lookup happens in bind, so a layout missing an id fails here with the same exception
    // as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null, for the error message below.
    int id;
    // Each failed lookup breaks out of this block to the error path after it; the return inside is
    // reached only when every lookup succeeds.
    missingId: {
      id = R.id.activity_entrance_config;
      // findViewById's result is cast to the declared type on assignment, so a view of another
      // class under this id throws ClassCastException here instead of reaching the null check.
      ActivityEntranceConfigView activityEntranceConfig = rootView.findViewById(id);
      if (activityEntranceConfig == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first null, so only that id is reported even if
      // later ids are also absent.
      id = R.id.bar_status_bar;
      Space barStatusBar = rootView.findViewById(id);
      if (barStatusBar == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout flAdContainer = rootView.findViewById(id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.fl_jindou;
      JindouFloatView flJindou = rootView.findViewById(id);
      if (flJindou == null) {
        break missingId;
      }

      // Searches the whole subtree under rootView, so a view nested at any depth in the layout
      // satisfies the lookup.
      id = R.id.guide_finger;
      LottieAnimationView guideFinger = rootView.findViewById(id);
      if (guideFinger == null) {
        break missingId;
      }

      id = R.id.iv_gold_pig_award;
      ImageView ivGoldPigAward = rootView.findViewById(id);
      if (ivGoldPigAward == null) {
        break missingId;
      }

      id = R.id.iv_red_package;
      ImageView ivRedPackage = rootView.findViewById(id);
      if (ivRedPackage == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_withdraw_problem;
      ImageView ivWithdrawProblem = rootView.findViewById(id);
      if (ivWithdrawProblem == null) {
        break missingId;
      }

      id = R.id.ll_guide_withdraw_btn;
      LinearLayout llGuideWithdrawBtn = rootView.findViewById(id);
      if (llGuideWithdrawBtn == null) {
        break missingId;
      }

      id = R.id.ll_progress_guide_withdraw;
      LinearLayout llProgressGuideWithdraw = rootView.findViewById(id);
      if (llProgressGuideWithdraw == null) {
        break missingId;
      }

      id = R.id.ll_red_package_box;
      LinearLayout llRedPackageBox = rootView.findViewById(id);
      if (llRedPackageBox == null) {
        break missingId;
      }

      id = R.id.ll_withdraw_complaint;
      LinearLayout llWithdrawComplaint = rootView.findViewById(id);
      if (llWithdrawComplaint == null) {
        break missingId;
      }

      id = R.id.ll_withdraw_content;
      LinearLayout llWithdrawContent = rootView.findViewById(id);
      if (llWithdrawContent == null) {
        break missingId;
      }

      id = R.id.mm_view;
      RelativeLayout mmView = rootView.findViewById(id);
      if (mmView == null) {
        break missingId;
      }

      // Like every lookup here, only presence and type are checked; no attribute of the found view
      // is read or changed.
      id = R.id.progress_guide_withdraw;
      ProgressBar progressGuideWithdraw = rootView.findViewById(id);
      if (progressGuideWithdraw == null) {
        break missingId;
      }

      id = R.id.rl_guide_withdraw;
      RelativeLayout rlGuideWithdraw = rootView.findViewById(id);
      if (rlGuideWithdraw == null) {
        break missingId;
      }

      id = R.id.rl_new_user_withdraw_tips;
      RelativeLayout rlNewUserWithdrawTips = rootView.findViewById(id);
      if (rlNewUserWithdrawTips == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TickerView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_coin_title;
      TextView tvCoinTitle = rootView.findViewById(id);
      if (tvCoinTitle == null) {
        break missingId;
      }

      id = R.id.tv_enter_invite_code;
      TextView tvEnterInviteCode = rootView.findViewById(id);
      if (tvEnterInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_go_sign;
      TextView tvGoSign = rootView.findViewById(id);
      if (tvGoSign == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_btn_content;
      TextView tvGuideWithdrawBtnContent = rootView.findViewById(id);
      if (tvGuideWithdrawBtnContent == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_btn_count_down;
      TextView tvGuideWithdrawBtnCountDown = rootView.findViewById(id);
      if (tvGuideWithdrawBtnCountDown == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_content;
      TextView tvGuideWithdrawContent = rootView.findViewById(id);
      if (tvGuideWithdrawContent == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_content_group;
      TextView tvGuideWithdrawContentGroup = rootView.findViewById(id);
      if (tvGuideWithdrawContentGroup == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_progress_content;
      TextView tvGuideWithdrawProgressContent = rootView.findViewById(id);
      if (tvGuideWithdrawProgressContent == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_title;
      TextView tvGuideWithdrawTitle = rootView.findViewById(id);
      if (tvGuideWithdrawTitle == null) {
        break missingId;
      }

      id = R.id.tv_guide_withdraw_title_group;
      TextView tvGuideWithdrawTitleGroup = rootView.findViewById(id);
      if (tvGuideWithdrawTitleGroup == null) {
        break missingId;
      }

      // A null here means the layout has no view with this id; a wrong class fails earlier, at the
      // cast.
      id = R.id.tv_marquee;
      MarqueeTextView tvMarquee = rootView.findViewById(id);
      if (tvMarquee == null) {
        break missingId;
      }

      id = R.id.tv_new_user_sign;
      TextView tvNewUserSign = rootView.findViewById(id);
      if (tvNewUserSign == null) {
        break missingId;
      }

      id = R.id.tv_new_user_sign_tips;
      TextView tvNewUserSignTips = rootView.findViewById(id);
      if (tvNewUserSignTips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_transfer_money;
      TextView tvTransferMoney = rootView.findViewById(id);
      if (tvTransferMoney == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_detail;
      TextView tvWithdrawDetail = rootView.findViewById(id);
      if (tvWithdrawDetail == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_money_title;
      TextView tvWithdrawMoneyTitle = rootView.findViewById(id);
      if (tvWithdrawMoneyTitle == null) {
        break missingId;
      }

      // findViewById also checks rootView itself, so an id placed on the root would satisfy this
      // lookup too.
      id = R.id.view_head_bottom_descr;
      View viewHeadBottomDescr = rootView.findViewById(id);
      if (viewHeadBottomDescr == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new FragmentMineBinding((FrameLayout) rootView, activityEntranceConfig, barStatusBar,
          flAdContainer, flJindou, guideFinger, ivGoldPigAward, ivRedPackage, ivSetting,
          ivWithdrawProblem, llGuideWithdrawBtn, llProgressGuideWithdraw, llRedPackageBox,
          llWithdrawComplaint, llWithdrawContent, mmView, progressGuideWithdraw, rlGuideWithdraw,
          rlNewUserWithdrawTips, tvCoin, tvCoinTitle, tvEnterInviteCode, tvGoSign,
          tvGuideWithdrawBtnContent, tvGuideWithdrawBtnCountDown, tvGuideWithdrawContent,
          tvGuideWithdrawContentGroup, tvGuideWithdrawProgressContent, tvGuideWithdrawTitle,
          tvGuideWithdrawTitleGroup, tvMarquee, tvNewUserSign, tvNewUserSignTips, tvTips,
          tvTransferMoney, tvWithdrawDetail, tvWithdrawMoneyTitle, viewHeadBottomDescr);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive an instance with some fields
    // unset.
    throw new NullPointerException(StringResolver.resolve("").concat(missingId));
  }
}
