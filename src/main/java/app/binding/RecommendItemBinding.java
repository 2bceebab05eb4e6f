/*
 * Binds an item_recommend cell, made of a cover image and a vip badge under a ConstraintLayout
 * root. inflate inflates with the parent for layout params, attaches only when asked, and passes
 * the result to bind. bind finds iv_effect_cover and then iv_vip. It builds the holder only if
 * both exist and otherwise throws with the missing ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class RecommendItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivEffectCover;

  @NonNull
  public final ImageView ivVip;

  public RecommendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivEffectCover, @NonNull ImageView ivVip) {
    this.rootView = rootView;
    this.ivEffectCover = ivEffectCover;
    this.ivVip = ivVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The addView below is the only attach step, and
    // it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the child that was missing. If
    // the cover is absent, iv_vip is never searched for.
    missingId: {
      id = R.id.iv_effect_cover;
      ShapeableImageView ivEffectCover = ViewBindings.findChildViewById(rootView, id);
      if (ivEffectCover == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      // Both children exist here. The cast throws if the item's root is not a ConstraintLayout.
      return new RecommendItemBinding((ConstraintLayout) rootView, ivEffectCover, ivVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
