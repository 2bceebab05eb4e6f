/*
 * Binds the entrance screen layout: inflate loads it and hands the root to bind, which looks up
 * six required children and stores them in final fields. The lookups run in a fixed order and stop
 * at the first missing id with an exception, so a returned instance never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EntranceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final LinearLayout llFeatures;

  @NonNull
  public final View mask;

  @NonNull
  public final PlayerView pvTop;

  @NonNull
  public final TextView tvFeature1;

  @NonNull
  public final TextView tvFeature2;

  public EntranceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnContinue,
      @NonNull LinearLayout llFeatures, @NonNull View mask, @NonNull PlayerView pvTop,
      @NonNull TextView tvFeature1, @NonNull TextView tvFeature2) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.llFeatures = llFeatures;
    this.mask = mask;
    this.pvTop = pvTop;
    this.tvFeature1 = tvFeature1;
    this.tvFeature2 = tvFeature2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout params to apply, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent while leaving attachment to the explicit addView below; attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ll_features;
      LinearLayout llFeatures = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFeatures == null) {
        break missingId;
      }

      id = R.id.mask;
      // mask is kept as a plain View, so no cast is needed and a view of any class under this id
      // is accepted.
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.pv_top;
      PlayerView pvTop = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (pvTop == null) {
        break missingId;
      }

      id = R.id.tv_feature_1;
      TextView tvFeature1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeature1 == null) {
        break missingId;
      }

      id = R.id.tv_feature_2;
      TextView tvFeature2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeature2 == null) {
        break missingId;
      }

      // The root cast expects the layout's top element to be a ConstraintLayout; any other root
      // type throws ClassCastException here, after all six children were found.
      return new EntranceBinding((ConstraintLayout) rootView, btnContinue, llFeatures, mask, pvTop,
          tvFeature1, tvFeature2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
