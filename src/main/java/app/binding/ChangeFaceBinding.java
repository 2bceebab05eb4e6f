/*
 * Wraps an already-inflated layout whose root is a ConstraintLayout, resolving five named child
 * views once so callers reach them as final fields instead of repeating lookups. There is no
 * inflate method here, so the caller inflates the layout elsewhere and passes its root to bind.
 * bind either returns a fully populated instance or throws; the constructor itself does no
 * checking.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangeFaceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCheck;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llChangeFace;

  @NonNull
  public final TextView tvProcessingPercent;

  @NonNull
  public final TextView tvProcessingState;

  /**
   * Only stores references; bind is the path that ensures each argument is non-null and came from
   * the same hierarchy.
   */
  public ChangeFaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCheck, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llChangeFace, @NonNull TextView tvProcessingPercent,
      @NonNull TextView tvProcessingState) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.ivArrow = ivArrow;
    this.llChangeFace = llChangeFace;
    this.tvProcessingPercent = tvProcessingPercent;
    this.tvProcessingState = tvProcessingState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeFaceBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so leaving this labeled block leaves id on the first
    // view that was not found; for example, if btn_check resolves but iv_arrow does not, the
    // message names iv_arrow and the last three ids are never searched.
    missingId: {
      id = R.id.btn_check;
      AppCompatButton btnCheck = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_change_face;
      LinearLayout llChangeFace = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llChangeFace == null) {
        break missingId;
      }

      id = R.id.tv_processing_percent;
      TextView tvProcessingPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingPercent == null) {
        break missingId;
      }

      id = R.id.tv_processing_state;
      TextView tvProcessingState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingState == null) {
        break missingId;
      }

      return new ChangeFaceBinding((ConstraintLayout) rootView, btnCheck, ivArrow, llChangeFace,
          tvProcessingPercent, tvProcessingState);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
