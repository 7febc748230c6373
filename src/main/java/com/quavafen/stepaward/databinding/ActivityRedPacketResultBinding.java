/*
 * Binds the red packet result layout to fifteen typed child views plus the FrameLayout root.
 * inflate creates the view tree and hands it to bind, which finds each child by id in a fixed
 * order and then passes them all to the private constructor. Every field is final and non-null. A
 * caller holding a binding can use any view without null checks. If a view is missing or has
 * another type, bind fails with an exception and does not return a partial result.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;
import com.quavafen.stepaward.R;

/**
 * Instances come only from bind, which is reached directly or through either inflate overload.
 */
public final class ActivityRedPacketResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout redPacketGroupDouble;
  @NonNull
  public final LinearLayout redPacketGroupLoading;
  @NonNull
  public final FrameLayout redPacketGroupWithdraw;
  @NonNull
  public final ImageView redPacketIvClose;
  @NonNull
  public final ImageView redPacketIvDoubleMovie;
  @NonNull
  public final FrameLayout redPacketLayoutAd;
  @NonNull
  public final LinearLayout redPacketLayoutAmountRate;
  @NonNull
  public final LinearLayout redPacketLayoutDoubleMovie;
  @NonNull
  public final LottieAnimationView redPacketLayoutLottie;
  @NonNull
  public final ProgressBar redPacketLayoutPb;
  @NonNull
  public final TickerView redPacketTvAmount;
  @NonNull
  public final TextView redPacketTvAmountFlag;
  @NonNull
  public final TextView redPacketTvAmountRate;
  @NonNull
  public final TextView redPacketTvDouble;
  @NonNull
  public final TextView redPacketTvWithdraw;
  /**
   * Parameter order must match the order of arguments in bind, because several neighbouring
   * parameters share a type. Two FrameLayouts in a row, or several TextViews, could be swapped
   * without a compile error.
   */
  private ActivityRedPacketResultBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout redPacketGroupDouble,
      @NonNull LinearLayout redPacketGroupLoading,
      @NonNull FrameLayout redPacketGroupWithdraw,
      @NonNull ImageView redPacketIvClose,
      @NonNull ImageView redPacketIvDoubleMovie,
      @NonNull FrameLayout redPacketLayoutAd,
      @NonNull LinearLayout redPacketLayoutAmountRate,
      @NonNull LinearLayout redPacketLayoutDoubleMovie,
      @NonNull LottieAnimationView redPacketLayoutLottie,
      @NonNull ProgressBar redPacketLayoutPb,
      @NonNull TickerView redPacketTvAmount,
      @NonNull TextView redPacketTvAmountFlag,
      @NonNull TextView redPacketTvAmountRate,
      @NonNull TextView redPacketTvDouble,
      @NonNull TextView redPacketTvWithdraw) {
    this.rootView = rootView;
    this.redPacketGroupDouble = redPacketGroupDouble;
    this.redPacketGroupLoading = redPacketGroupLoading;
    this.redPacketGroupWithdraw = redPacketGroupWithdraw;
    this.redPacketIvClose = redPacketIvClose;
    this.redPacketIvDoubleMovie = redPacketIvDoubleMovie;
    this.redPacketLayoutAd = redPacketLayoutAd;
    this.redPacketLayoutAmountRate = redPacketLayoutAmountRate;
    this.redPacketLayoutDoubleMovie = redPacketLayoutDoubleMovie;
    this.redPacketLayoutLottie = redPacketLayoutLottie;
    this.redPacketLayoutPb = redPacketLayoutPb;
    this.redPacketTvAmount = redPacketTvAmount;
    this.redPacketTvAmountFlag = redPacketTvAmountFlag;
    this.redPacketTvAmountRate = redPacketTvAmountRate;
    this.redPacketTvDouble = redPacketTvDouble;
    this.redPacketTvWithdraw = redPacketTvWithdraw;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPacketResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPacketResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below rather than passed to inflate, so the root is added only
    // once. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_red_packet_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPacketResultBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any failed lookup breaks out to the throw below, and success returns from
    // inside the block.
    missingId: {
      // id is updated before every lookup, so after a break it holds the id of the first view that
      // was not found.
      id = R.id.red_packet_group_double;
      FrameLayout redPacketGroupDouble = rootView.findViewById(id);
      if (redPacketGroupDouble == null) {
        break missingId;
      }
      id = R.id.red_packet_group_loading;
      LinearLayout redPacketGroupLoading = rootView.findViewById(id);
      if (redPacketGroupLoading == null) {
        break missingId;
      }
      id = R.id.red_packet_group_withdraw;
      FrameLayout redPacketGroupWithdraw = rootView.findViewById(id);
      if (redPacketGroupWithdraw == null) {
        break missingId;
      }
      id = R.id.red_packet_iv_close;
      ImageView redPacketIvClose = rootView.findViewById(id);
      if (redPacketIvClose == null) {
        break missingId;
      }
      id = R.id.red_packet_iv_double_movie;
      ImageView redPacketIvDoubleMovie = rootView.findViewById(id);
      if (redPacketIvDoubleMovie == null) {
        break missingId;
      }
      id = R.id.red_packet_layout_ad;
      FrameLayout redPacketLayoutAd = rootView.findViewById(id);
      if (redPacketLayoutAd == null) {
        break missingId;
      }
      id = R.id.red_packet_layout_amount_rate;
      LinearLayout redPacketLayoutAmountRate = rootView.findViewById(id);
      if (redPacketLayoutAmountRate == null) {
        break missingId;
      }
      id = R.id.red_packet_layout_double_movie;
      LinearLayout redPacketLayoutDoubleMovie = rootView.findViewById(id);
      if (redPacketLayoutDoubleMovie == null) {
        break missingId;
      }
      id = R.id.red_packet_layout_lottie;
      LottieAnimationView redPacketLayoutLottie = rootView.findViewById(id);
      if (redPacketLayoutLottie == null) {
        break missingId;
      }
      id = R.id.red_packet_layout_pb;
      ProgressBar redPacketLayoutPb = rootView.findViewById(id);
      if (redPacketLayoutPb == null) {
        break missingId;
      }
      // The amount view is a TickerView from the ad SDK. findViewById infers the type from the
      // variable, so a view of another class under this id throws ClassCastException rather than
      // returning null.
      id = R.id.red_packet_tv_amount;
      TickerView redPacketTvAmount = rootView.findViewById(id);
      if (redPacketTvAmount == null) {
        break missingId;
      }
      id = R.id.red_packet_tv_amount_flag;
      TextView redPacketTvAmountFlag = rootView.findViewById(id);
      if (redPacketTvAmountFlag == null) {
        break missingId;
      }
      id = R.id.red_packet_tv_amount_rate;
      TextView redPacketTvAmountRate = rootView.findViewById(id);
      if (redPacketTvAmountRate == null) {
        break missingId;
      }
      id = R.id.red_packet_tv_double;
      TextView redPacketTvDouble = rootView.findViewById(id);
      if (redPacketTvDouble == null) {
        break missingId;
      }
      id = R.id.red_packet_tv_withdraw;
      TextView redPacketTvWithdraw = rootView.findViewById(id);
      if (redPacketTvWithdraw == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so the layout's top element must be one. The arguments
      // follow the constructor's parameter order exactly.
      return new ActivityRedPacketResultBinding((FrameLayout) rootView, redPacketGroupDouble, redPacketGroupLoading, redPacketGroupWithdraw, redPacketIvClose, redPacketIvDoubleMovie, redPacketLayoutAd, redPacketLayoutAmountRate, redPacketLayoutDoubleMovie, redPacketLayoutLottie, redPacketLayoutPb, redPacketTvAmount, redPacketTvAmountFlag, redPacketTvAmountRate, redPacketTvDouble, redPacketTvWithdraw);
    }
    // Maps the remembered id to its resource name, for example the package, type and entry name,
    // so the error shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
