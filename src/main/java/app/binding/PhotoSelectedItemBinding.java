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

public final class PhotoSelectedItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The view with ID cv_holder must be a CardView or a subclass, or bind throws ClassCastException
   * when assigning it.
   */
  @NonNull
  public final CardView cvHolder;

  @NonNull
  public final ImageView ivPhotoSelected;

  @NonNull
  public final ImageView ivUnselected;

  @NonNull
  public final TextView tvDuration;

  /**
   * Typed as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View viewSelectedMask;

  /**
   * Only assigns the references it is given; no lookup or type check happens here.
   */
  public PhotoSelectedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvHolder, @NonNull ImageView ivPhotoSelected,
      @NonNull ImageView ivUnselected, @NonNull TextView tvDuration,
      @NonNull View viewSelectedMask) {
    this.rootView = rootView;
    this.cvHolder = cvHolder;
    this.ivPhotoSelected = ivPhotoSelected;
    this.ivUnselected = ivUnselected;
    this.tvDuration = tvDuration;
    this.viewSelectedMask = viewSelectedMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_photo_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoSelectedItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.cv_holder;
      CardView cvHolder = ViewBindings.findChildViewById(rootView, id);
      if (cvHolder == null) {
        break missingId;
      }

      id = R.id.iv_photo_selected;
      ImageView ivPhotoSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoSelected == null) {
        break missingId;
      }

      id = R.id.iv_unselected;
      ImageView ivUnselected = ViewBindings.findChildViewById(rootView, id);
      if (ivUnselected == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.view_selected_mask;
      View viewSelectedMask = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedMask == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root cast happens here and throws
      // if the root is not a ConstraintLayout.
      return new PhotoSelectedItemBinding((ConstraintLayout) rootView, cvHolder, ivPhotoSelected,
          ivUnselected, tvDuration, viewSelectedMask);
    }
    // Runs only after a break, so id holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
