/*
 * Binds the new-user red packet layout to typed fields: inflate builds the view tree and bind
 * looks up the four required child views by id. Every field is final and is set once in the
 * private constructor. A binding therefore exists only when all four views were found, and a
 * failed lookup throws instead of returning a partial binding.
 */
package com.quavafen.stepaward.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.R;

public final class ActivityNewPeopleRedPacketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout newPeopleFlowAd;

  @NonNull
  public final ImageView newPeopleIvBg;

  @NonNull
  public final LottieAnimationView newPeopleLottieFinger;

  @NonNull
  public final TextView newPeopleTvTime;

  private ActivityNewPeopleRedPacketBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout newPeopleFlowAd, @NonNull ImageView newPeopleIvBg,
      @NonNull LottieAnimationView newPeopleLottieFinger, @NonNull TextView newPeopleTvTime) {
    this.rootView = rootView;
    this.newPeopleFlowAd = newPeopleFlowAd;
    this.newPeopleIvBg = newPeopleIvBg;
    this.newPeopleLottieFinger = newPeopleLottieFinger;
    this.newPeopleTvTime = newPeopleTvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPeopleRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPeopleRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, then adds the root by hand. The parent still supplies
    // layout params. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_new_people_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPeopleRedPacketBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a lookup returns null, break leaves the
    // block with id naming that view and the code below throws.
    missingId: {
      id = R.id.new_people_flow_ad;
      FrameLayout newPeopleFlowAd = rootView.findViewById(id);
      if (newPeopleFlowAd == null) {
        break missingId;
      }
      id = R.id.new_people_iv_bg;
      ImageView newPeopleIvBg = rootView.findViewById(id);
      if (newPeopleIvBg == null) {
        break missingId;
      }
      id = R.id.new_people_lottie_finger;
      LottieAnimationView newPeopleLottieFinger = rootView.findViewById(id);
      if (newPeopleLottieFinger == null) {
        break missingId;
      }
      id = R.id.new_people_tv_time;
      TextView newPeopleTvTime = rootView.findViewById(id);
      if (newPeopleTvTime == null) {
        break missingId;
      }
      // The root itself must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ActivityNewPeopleRedPacketBinding((FrameLayout) rootView, newPeopleFlowAd,
          newPeopleIvBg, newPeopleLottieFinger, newPeopleTvTime);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
