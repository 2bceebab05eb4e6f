/*
 * Holds the views of the fragment_input_text layout: a BorderEditText, three image views, two
 * RecyclerViews, a confirm TextView and a SeekBar under a ConstraintLayout root. inflate creates
 * the tree and passes its root to bind. bind casts the root first, then resolves nine children by
 * id, throwing a NullPointerException that names the first absent one. The root is stored twice,
 * as rootView and rootLayout, and both point at the same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mtjin.library.BorderEditText;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class InputTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind passes the one root into both constructor slots.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final BorderEditText etText;

  @NonNull
  public final ImageView ivAlignment;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivStyle;

  @NonNull
  public final RecyclerView rvColor;

  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final TextView tvConfirm;

  /**
   * The view under tv_progress is cast to SeekBar, so that id must refer to a SeekBar or a
   * subclass.
   */
  @NonNull
  public final SeekBar tvProgress;

  public InputTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clTitle,
      @NonNull BorderEditText etText, @NonNull ImageView ivAlignment, @NonNull ImageView ivCancel,
      @NonNull ImageView ivStyle, @NonNull RecyclerView rvColor, @NonNull RecyclerView rvFont,
      @NonNull TextView tvConfirm, @NonNull SeekBar tvProgress) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.clTitle = clTitle;
    this.etText = etText;
    this.ivAlignment = ivAlignment;
    this.ivCancel = ivCancel;
    this.ivStyle = ivStyle;
    this.rvColor = rvColor;
    this.rvFont = rvFont;
    this.tvConfirm = tvConfirm;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching but with parent for layout params. Attaching then calls addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static InputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other bindings, this cast runs before any lookup and outside the missing-id
      // path. A root that is not a ConstraintLayout therefore throws ClassCastException before any
      // child is checked, even when every child is present.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      // From here each check sets id first, so after a break id holds the first of the nine ids
      // that came back null.
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.et_text;
      BorderEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      // The id entry is iv_aligment, and that is the spelling the layout must declare. The field
      // name ivAlignment plays no part in the lookup.
      id = R.id.iv_aligment;
      ImageView ivAlignment = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignment == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_style;
      ImageView ivStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivStyle == null) {
        break missingId;
      }

      id = R.id.rv_color;
      // rv_color and rv_font are both plain RecyclerView, so the layout may use any RecyclerView
      // subclass for either.
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.rv_font;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      SeekBar tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // clTitle has the same ConstraintLayout type as the two root slots, so putting these
      // arguments in the wrong order would still compile. bind passes them in field order.
      return new InputTextBinding((ConstraintLayout) rootView, rootView1, clTitle, etText,
          ivAlignment, ivCancel, ivStyle, rvColor, rvFont, tvConfirm, tvProgress);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
