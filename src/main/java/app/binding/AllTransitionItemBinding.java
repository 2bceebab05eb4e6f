/*
 * Binds one cell of the item_all_transition list layout, exposing the selection overlay, a
 * DownloadView, the cover image, the vip badge and the name text. inflate inflates with the parent
 * for layout params but attaches only on request, then hands the view to bind. bind requires all
 * five children, checked in declaration order, and reports the first absent one by resource name.
 * The root view is assumed to be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.DownloadView;

public final class AllTransitionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslSelected;

  @NonNull
  public final DownloadView downloadView;

  @NonNull
  public final ShapeableImageView ivEffectCover;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final AppCompatTextView tvName;

  public AllTransitionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslSelected, @NonNull DownloadView downloadView,
      @NonNull ShapeableImageView ivEffectCover, @NonNull ImageView ivVip,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.cslSelected = cslSelected;
    this.downloadView = downloadView;
    this.ivEffectCover = ivEffectCover;
    this.ivVip = ivVip;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllTransitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the item gets its layout params, but attaching is left to addView
    // below. A caller that sets attachToParent to true must supply a non-null parent.
    View root = inflater.inflate(R.layout.item_all_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllTransitionItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the last ID tried in id, so the exception thrown after it always
    // names the exact child whose lookup returned null.
    missingId: {
      id = R.id.csl_selected;
      ConstraintLayout cslSelected = ViewBindings.findChildViewById(rootView, id);
      if (cslSelected == null) {
        break missingId;
      }

      // The resource ID is spelled downloadview while the field is downloadView. The ID is found
      // through findChildViewById's generic return, so a view of another type under this ID fails
      // with ClassCastException at this assignment.
      id = R.id.downloadview;
      DownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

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

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All five children are non-null at this point. The root cast is the last step that can
      // fail.
      return new AllTransitionItemBinding((ConstraintLayout) rootView, cslSelected, downloadView,
          ivEffectCover, ivVip, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
