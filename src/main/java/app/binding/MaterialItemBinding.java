/*
 * Binds the material item layout to its root plus six typed child views. inflate builds the layout
 * under an optional parent and passes the root to bind. bind checks each child in turn and throws
 * a NullPointerException naming the first absent id. Unlike the other bindings here, each check
 * throws in place rather than breaking out of a labeled block, but the order, message and outcome
 * are the same.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ItemMaterial 的类型安全视图绑定实现。
 */
public final class MaterialItemBinding implements ViewBinding {
  /**
   * Root of the item layout. bind's final cast means a root of any other class fails with
   * ClassCastException after all six lookups pass.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final CardView holderCard;
  @NonNull public final ImageView actingItemImage;
  @NonNull public final ImageView selectingItemImage;
  @NonNull public final ImageView placeholderImage;
  @NonNull public final TextView titleText;
  @NonNull public final TextView replaceText;

  /**
   * Copies the references without checks. Three ImageView parameters and then two TextView
   * parameters sit next to each other, so swapping neighbours still compiles; the call at the end
   * of bind must keep this order.
   */
  public MaterialItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CardView holderCard,
      @NonNull ImageView actingItemImage,
      @NonNull ImageView selectingItemImage,
      @NonNull ImageView placeholderImage,
      @NonNull TextView titleText,
      @NonNull TextView replaceText) {
    this.rootView = rootView;
    this.holderCard = holderCard;
    this.actingItemImage = actingItemImage;
    this.selectingItemImage = selectingItemImage;
    this.placeholderImage = placeholderImage;
    this.titleText = titleText;
    this.replaceText = replaceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only form of inflate here. parent may be null only when attachToParent is false.
   */
  @NonNull
  public static MaterialItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item's own root, while a non-null parent still
    // shapes its layout params. Attaching happens by hand below if requested, and addView would
    // throw on a null parent.
    View root = inflater.inflate(R.layout.item_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemBinding bind(@NonNull View rootView) {
    // Each step reuses id and, on null, converts it with getResourceName for the message. For
    // example, a missing cv_holder throws before any later view is looked up.
    int id = R.id.cv_holder;
    CardView holderCard = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (holderCard == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    id = R.id.iv_acting_item;
    ImageView actingItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (actingItemImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    id = R.id.iv_selecting_item;
    ImageView selectingItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (selectingItemImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    id = R.id.placeholder;
    ImageView placeholderImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (placeholderImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The view with id text is stored as titleText. A view with this id that is not a TextView
    // fails the cast before the null check.
    id = R.id.text;
    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    id = R.id.tv_replace;
    TextView replaceText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (replaceText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // Reached only after all six lookups succeed, and the root cast happens last.
    return new MaterialItemBinding(
        (ConstraintLayout) rootView,
        holderCard,
        actingItemImage,
        selectingItemImage,
        placeholderImage,
        titleText,
        replaceText);
  }
}
