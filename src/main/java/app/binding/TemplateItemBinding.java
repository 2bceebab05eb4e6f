/*
 * Binds the item_tempate layout: a root ConstraintLayout plus six children, namely image views for
 * selection, disable, edit, cover and VIP, and a TemplateInnerDownloadView. inflate builds the
 * item without attaching it, adds it to the parent only when the flag is set, and passes the root
 * to bind. bind resolves the six IDs in a fixed order and throws naming the first one missing, so
 * an instance never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.TemplateInnerDownloadView;

public final class TemplateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Declared as an ImageView even though its name starts with csl; it is bound from the
   * csl_selected ID.
   */
  @NonNull
  public final ImageView cslSelected;

  @NonNull
  public final AppCompatImageView ivDisable;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final ShapeableImageView ivEffectCover;

  @NonNull
  public final ImageView ivVip;

  /**
   * Bound from the progress ID; the field name and the ID differ.
   */
  @NonNull
  public final TemplateInnerDownloadView downloadProgress;

  public TemplateItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView cslSelected,
      @NonNull AppCompatImageView ivDisable, @NonNull AppCompatImageView ivEdit,
      @NonNull ShapeableImageView ivEffectCover, @NonNull ImageView ivVip,
      @NonNull TemplateInnerDownloadView downloadProgress) {
    this.root = root;
    this.cslSelected = cslSelected;
    this.ivDisable = ivDisable;
    this.ivEdit = ivEdit;
    this.ivEffectCover = ivEffectCover;
    this.ivVip = ivVip;
    this.downloadProgress = downloadProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; with true, inflate would return
    // parent.
    View root = inflater.inflate(R.layout.item_tempate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemBinding bind(@NonNull View rootView) {
    // Carries the ID of the current lookup into the error path.
    int id;
    missingId: {
      id = R.id.csl_selected;
      ImageView cslSelected = ViewBindings.findChildViewById(rootView, id);
      if (cslSelected == null) {
        break missingId;
      }

      id = R.id.iv_disable;
      AppCompatImageView ivDisable = ViewBindings.findChildViewById(rootView, id);
      if (ivDisable == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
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

      // If the view under progress is missing, id is R.id.progress when the block is left, and
      // that resource name appears in the exception.
      id = R.id.progress;
      TemplateInnerDownloadView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // The item's top view must be a ConstraintLayout or this cast throws ClassCastException.
      return new TemplateItemBinding((ConstraintLayout) rootView, cslSelected, ivDisable, ivEdit,
          ivEffectCover, ivVip, downloadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
