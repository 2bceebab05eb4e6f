/*
 * Turns the fragment_adjust_params layout into one holder of typed views, with the included
 * layout_param wrapped in its own ParamsSliderBinding. inflate always inflates without attaching
 * and then hands the tree to bind. bind checks the required children in a fixed order:
 * active_panel, iv_close, iv_reset, layout_param, ll_op, ll_params and tv_title. It stops at the
 * first one that is absent and throws a NullPointerException carrying that view's resource name.
 * Only when every lookup succeeds is the root cast to ConstraintLayout and the holder built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

/**
 * Wraps fragment_adjust_params. layout_param is an included layout and is exposed as a nested
 * ParamsSliderBinding rather than as a plain view.
 */
public final class AdjustParamsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivReset;

  @NonNull
  public final ParamsSliderBinding layoutParam;

  @NonNull
  public final LinearLayoutCompat llOp;

  @NonNull
  public final LinearLayoutCompat llParams;

  @NonNull
  public final AppCompatTextView tvTitle;

  public AdjustParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivReset, @NonNull ParamsSliderBinding layoutParam,
      @NonNull LinearLayoutCompat llOp, @NonNull LinearLayoutCompat llParams,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.ivReset = ivReset;
    this.layoutParam = layoutParam;
    this.llOp = llOp;
    this.llParams = llParams;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the root's layout_ attributes be
    // resolved against the parent without adding it. addView below is the only attach step, and it
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_adjust_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustParamsBinding bind(@NonNull View rootView) {
    int id;
    // The label and the later String local share the name missingId, which Java allows because
    // labels and variables live in separate namespaces. Any break lands just after this block with
    // id set to the view that was not found.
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

      id = R.id.iv_reset;
      AppCompatImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.layout_param;
      // Looked up as a plain View; checking its contents is left to ParamsSliderBinding.bind below.
      View layoutParam = ViewBindings.findChildViewById(rootView, id);
      if (layoutParam == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, ParamsSliderBinding.bind raises its
      // own error here. In that case the checks for ll_op, ll_params and tv_title below never run.
      ParamsSliderBinding binding_layoutParam = ParamsSliderBinding.bind(layoutParam);

      id = R.id.ll_op;
      LinearLayoutCompat llOp = ViewBindings.findChildViewById(rootView, id);
      if (llOp == null) {
        break missingId;
      }

      id = R.id.ll_params;
      LinearLayoutCompat llParams = ViewBindings.findChildViewById(rootView, id);
      if (llParams == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout, and it
      // is reached only after all seven lookups have returned non-null views.
      return new AdjustParamsBinding((ConstraintLayout) rootView, activePanel, ivClose, ivReset,
          binding_layoutParam, llOp, llParams, tvTitle);
    }
    // getResourceName turns the numeric ID into a readable name such as <package>:id/iv_reset for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
