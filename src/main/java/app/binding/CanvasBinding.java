/*
 * Binds the fragment_canvas layout, exposing activePanel, ivClose, six ivRatio ImageViews,
 * llBottom, rvColor and tvTitle as typed final fields under a ConstraintLayout root. inflate
 * inflates the layout against an optional parent and hands the root to bind, which looks up each
 * of the eleven children by id in a fixed order. The binding is constructed only if none is
 * missing; otherwise the first missing view's resource name is thrown in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class CanvasBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * The digits in the ivRatio field names follow the layout ids with underscores dropped, e.g.
   * ivRatio169 binds R.id.iv_ratio_16_9 and ivRatio916 binds R.id.iv_ratio_9_16, so
   * similar-looking names map to different views.
   */
  @NonNull
  public final ImageView ivRatio11;

  @NonNull
  public final ImageView ivRatio169;

  @NonNull
  public final ImageView ivRatio34;

  @NonNull
  public final ImageView ivRatio43;

  @NonNull
  public final ImageView ivRatio916;

  @NonNull
  public final ImageView ivRatioOrigin;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final RecyclerView rvColor;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Assigns each parameter to its matching field with no checks; only bind guarantees the views
   * are non-null and come from one tree.
   */
  public CanvasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull ImageView ivRatio11, @NonNull ImageView ivRatio169, @NonNull ImageView ivRatio34,
      @NonNull ImageView ivRatio43, @NonNull ImageView ivRatio916, @NonNull ImageView ivRatioOrigin,
      @NonNull LinearLayoutCompat llBottom, @NonNull RecyclerView rvColor,
      @NonNull AppCompatTextView tvTitle) {
    this.root = rootView;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.ivRatio11 = ivRatio11;
    this.ivRatio169 = ivRatio169;
    this.ivRatio34 = ivRatio34;
    this.ivRatio43 = ivRatio43;
    this.ivRatio916 = ivRatio916;
    this.ivRatioOrigin = ivRatioOrigin;
    this.llBottom = llBottom;
    this.rvColor = rvColor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CanvasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false; if attachToParent is true the
    // root is added to parent below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CanvasBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from any lookup skips the constructor and lands on the error path with id left at
    // the failing view. Example: a layout lacking iv_ratio_3_4 passes active_panel, iv_close,
    // iv_ratio_1_1 and iv_ratio_16_9, then exits with id equal to R.id.iv_ratio_3_4.
    missingId: {
      id = R.id.active_panel;
      ConstraintLayout activePanel = ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_ratio_1_1;
      ImageView ivRatio11 = ViewBindings.findChildViewById(rootView, id);
      if (ivRatio11 == null) {
        break missingId;
      }

      id = R.id.iv_ratio_16_9;
      ImageView ivRatio169 = ViewBindings.findChildViewById(rootView, id);
      if (ivRatio169 == null) {
        break missingId;
      }

      id = R.id.iv_ratio_3_4;
      ImageView ivRatio34 = ViewBindings.findChildViewById(rootView, id);
      if (ivRatio34 == null) {
        break missingId;
      }

      id = R.id.iv_ratio_4_3;
      ImageView ivRatio43 = ViewBindings.findChildViewById(rootView, id);
      if (ivRatio43 == null) {
        break missingId;
      }

      id = R.id.iv_ratio_9_16;
      ImageView ivRatio916 = ViewBindings.findChildViewById(rootView, id);
      if (ivRatio916 == null) {
        break missingId;
      }

      id = R.id.iv_ratio_origin;
      ImageView ivRatioOrigin = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioOrigin == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_color;
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eleven children were found; the cast relies on the root element being a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new CanvasBinding((ConstraintLayout) rootView, activePanel, ivClose, ivRatio11,
          ivRatio169, ivRatio34, ivRatio43, ivRatio916, ivRatioOrigin, llBottom, rvColor, tvTitle);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
