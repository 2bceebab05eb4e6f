/*
 * Binds an item_render_model cell, exposing a cover image and a selection mask view under a
 * ConstraintLayout root. inflate builds the tree, attaching to the parent only when requested, and
 * delegates to bind. bind looks up iv_cover and then view_selected_mask. It returns a holder when
 * both are present, and otherwise throws a NullPointerException carrying the missing ID's resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class RenderModelItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final View viewSelectedMask;

  public RenderModelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivCover, @NonNull View viewSelectedMask) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.viewSelectedMask = viewSelectedMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenderModelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_render_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenderModelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.view_selected_mask;
      // The mask is typed as a plain View, so any view type carrying this ID passes the lookup.
      // Only its absence causes the throw.
      View viewSelectedMask = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedMask == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. A root that is not a ConstraintLayout makes the
      // cast fail here.
      return new RenderModelItemBinding((ConstraintLayout) rootView, ivCover, viewSelectedMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
