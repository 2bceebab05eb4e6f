/*
 * Keeps typed references to the two-button dialog layout's two action texts, title, body and top
 * container. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * each child by id and stops at the first missing one with a NullPointerException naming it, so
 * only a complete set produces an instance. The structure matches the one-button dialog binding,
 * except that action1 and action2 replace the confirm text and close icon, and a different layout
 * is inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonTwoButtonDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView action1;

  @NonNull
  public final AppCompatTextView action2;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvTitle;

  public CommonTwoButtonDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView action1, @NonNull AppCompatTextView action2,
      @NonNull ConstraintLayout topContainer, @NonNull AppCompatTextView tvBody,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action2 = action2;
    this.topContainer = topContainer;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container-resolved layout params; whoever
    // adds it later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value equal to the layout root; the check below
    // then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_common_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTwoButtonDialogBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early
    int id;
    missingId: {
      // action1 is checked before action2, so a layout missing both reports action1.
      id = R.id.action1;
      AppCompatTextView action1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action2;
      AppCompatTextView action2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.top_container;
      ConstraintLayout topContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_body;
      AppCompatTextView tvBody = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this fails with ClassCastException instead of the
      // missing-view error.
      return new CommonTwoButtonDialogBinding((ConstraintLayout) rootView, action1, action2,
          topContainer, tvBody, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name; a missing tv_body, for
    // example, yields its package-qualified id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
