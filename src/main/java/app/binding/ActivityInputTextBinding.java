/*
 * Builds a typed holder for the views of the activity_input_text layout: the header container, the
 * back image, two text views and a nested text-input layout. inflate creates the view tree and
 * passes its root to bind. bind looks up each ID in a fixed order and either returns a filled
 * binding or throws NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ActivityInputTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * Not a plain view: bind wraps the view with ID edit_text_layout in a TextInputDialogBinding and
   * stores that object here.
   */
  @NonNull
  public final TextInputDialogBinding editTextLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvTitle;

  public ActivityInputTextBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clHeader, @NonNull TextInputDialogBinding editTextLayout,
      @NonNull ImageView ivBack, @NonNull TextView tvCenter, @NonNull TextView tvTitle) {
    this.root = root;
    this.clHeader = clHeader;
    this.editTextLayout = editTextLayout;
    this.ivBack = ivBack;
    this.tvCenter = tvCenter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attach set to false lets the inflater derive the root's layout
   * params from parent, and addView then attaches the root by hand; passing true therefore needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputTextBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // A successful pass returns from inside this block, so the lines after it run only when a
    // break marks a missing view; id is set before every lookup, so it always holds a value there.
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.edit_text_layout;
      View editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }
      // Runs before iv_back is looked up, so anything this bind throws escapes before the later
      // IDs are checked.
      TextInputDialogBinding binding_editTextLayout = TextInputDialogBinding.bind(editTextLayout);

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityInputTextBinding((ConstraintLayout) rootView, clHeader,
          binding_editTextLayout, ivBack, tvCenter, tvTitle);
    }
    // getResourceName yields a name of the form package:id/entry; if only tv_title is absent, the
    // message ends in id/tv_title, and when several IDs are missing the one checked first is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
