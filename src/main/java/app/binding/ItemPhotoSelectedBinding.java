/*
 * Builds a typed holder for a selected-photo item: a ShapeableImageView cover and an
 * unselected-state image. inflate creates the item view and passes it to bind, which looks up both
 * IDs and throws NullPointerException naming the first one it could not find.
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

public final class ItemPhotoSelectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivUnselected;

  public ItemPhotoSelectedBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeableImageView ivCover, @NonNull ImageView ivUnselected) {
    this.root = root;
    this.ivCover = ivCover;
    this.ivUnselected = ivUnselected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent supplies the layout params while the root stays detached unless attachToParent is true,
   * in which case parent must be non-null.
   */
  @NonNull
  public static ItemPhotoSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoSelectedBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // A break skips to the error lines with id holding the missing ID; a full pass returns from
    // inside the block.
    missingId: {
      id = R.id.iv_cover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_unselected;
      ImageView ivUnselected = ViewBindings.findChildViewById(rootView, id);
      if (ivUnselected == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after both lookups pass.
      return new ItemPhotoSelectedBinding((ConstraintLayout) rootView, ivCover, ivUnselected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
