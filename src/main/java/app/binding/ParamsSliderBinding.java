/*
 * Binds a slider row from a view tree that already exists. bind finds five child views by id,
 * stops at the first missing one with a NullPointerException naming it, and otherwise wraps those
 * children together with the root, cast to ConstraintLayout. There is no inflate method, so the
 * caller must produce the tree and hand its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ParamsSliderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ConstraintLayout llParams;

  /**
   * bind casts the view under tv_params_progress to SeekBar, and the one under
   * tv_params_progress_count to TextView.
   */
  @NonNull
  public final SeekBar tvParamsProgress;

  @NonNull
  public final TextView tvParamsProgressCount;

  public ParamsSliderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDot,
      @NonNull ImageView ivThumb, @NonNull ConstraintLayout llParams,
      @NonNull SeekBar tvParamsProgress, @NonNull TextView tvParamsProgressCount) {
    this.rootView = rootView;
    this.ivDot = ivDot;
    this.ivThumb = ivThumb;
    this.llParams = llParams;
    this.tvParamsProgress = tvParamsProgress;
    this.tvParamsProgressCount = tvParamsProgressCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the root of an existing tree; findChildViewById searches only below it, so none of the
   * five ids may be on the root itself.
   */
  @NonNull
  public static ParamsSliderBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed check skip the return and reach the error path with id still set.
    // For example, if iv_dot and iv_thumb are found but ll_params is missing, id is left at
    // R.id.ll_params.
    missingId: {
      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ll_params;
      ConstraintLayout llParams = ViewBindings.findChildViewById(rootView, id);
      if (llParams == null) {
        break missingId;
      }

      id = R.id.tv_params_progress;
      SeekBar tvParamsProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvParamsProgress == null) {
        break missingId;
      }

      id = R.id.tv_params_progress_count;
      TextView tvParamsProgressCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParamsProgressCount == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed, so a root of the wrong type throws
      // ClassCastException here, not the missing-id exception.
      return new ParamsSliderBinding((ConstraintLayout) rootView, ivDot, ivThumb, llParams,
          tvParamsProgress, tvParamsProgressCount);
    }
    // Names the first missing id in its full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
