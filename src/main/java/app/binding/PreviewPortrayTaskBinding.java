/*
 * Wraps the activity_preview_portray_task layout in a holder exposing two buttons, a RecyclerView
 * and a close image. Callers get the holder from inflate, either the no-parent overload or the
 * full form, or from bind on a view they already own. bind checks action1, action2,
 * effect_recycler and iv_close in that order. It returns a holder only when all four exist and the
 * root is a ConstraintLayout, and otherwise throws with the missing view's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class PreviewPortrayTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton action1;

  @NonNull
  public final AppCompatButton action2;

  @NonNull
  public final RecyclerView effectRecycler;

  @NonNull
  public final ImageView ivClose;

  public PreviewPortrayTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton action1, @NonNull AppCompatButton action2,
      @NonNull RecyclerView effectRecycler, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action2 = action2;
    this.effectRecycler = effectRecycler;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPortrayTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching. The root therefore comes back detached, without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPortrayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_portray_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPortrayTaskBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips construction and lands on the error path with id
    // set to the first lookup that failed. For example, if only iv_close is absent, the three
    // earlier views are found and the message names id/iv_close.
    missingId: {
      id = R.id.action1;
      AppCompatButton action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action2;
      AppCompatButton action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.effect_recycler;
      RecyclerView effectRecycler = ViewBindings.findChildViewById(rootView, id);
      if (effectRecycler == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only after all four lookups have succeeded.
      return new PreviewPortrayTaskBinding((ConstraintLayout) rootView, action1, action2,
          effectRecycler, ivClose);
    }
    // Resolves the failing numeric ID to its resource name so the exception text identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
