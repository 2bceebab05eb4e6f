/*
 * Binds the item_color layout to its root ConstraintLayout, a ShapeableImageView and a plain View.
 * inflate builds the layout, adds it to the parent only when asked, and passes the root to bind,
 * which looks up both children and throws naming the first one missing.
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

public final class ColorItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView ivColor;

  /**
   * Typed only as View, so code that uses it can call only methods that every View has; it is
   * bound from the outter_circle ID.
   */
  @NonNull
  public final View outerCircle;

  public ColorItemBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView ivColor,
      @NonNull View outerCircle) {
    this.root = root;
    this.ivColor = ivColor;
    this.outerCircle = outerCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the item root, so bind works on it even when a
    // parent is given.
    View root = inflater.inflate(R.layout.item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    // Updated before each of the two lookups; if ivColor is found but outterCircle is not, id ends
    // as R.id.outter_circle and the message names that resource.
    int id;
    missingId: {
      id = R.id.iv_color;
      ShapeableImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.outter_circle;
      View outerCircle = ViewBindings.findChildViewById(rootView, id);
      if (outerCircle == null) {
        break missingId;
      }

      // Requires the item root to be a ConstraintLayout, or the cast throws.
      return new ColorItemBinding((ConstraintLayout) rootView, ivColor, outerCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
