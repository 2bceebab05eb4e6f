/*
 * Binds the views of a bottom sheet with three resolution rows, each with a container, a select
 * icon, a label and a size text. bind takes the root FrameLayout, finds the thirteen required
 * children by id and passes them to the constructor. The root is also stored a second time, as
 * container. No inflate method exists here, so the tree comes from elsewhere and bind is the only
 * way to build an instance.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResolutionSheetBinding implements ViewBinding {
  /**
   * The root as a FrameLayout, returned by getRoot.
   */
  public final FrameLayout rootView;

  /**
   * Same object as rootView: bind fills it with a cast of the root, not a lookup, so changes made
   * through either field act on one view.
   */
  public final FrameLayout container;

  public final AppCompatImageView ivExtraHdSelect;

  public final AppCompatImageView ivHdSelect;

  public final AppCompatImageView ivLargeSelect;

  /**
   * A LinearLayoutCompat found by id below the root, separate from container.
   */
  public final LinearLayoutCompat llBottomSheet;

  public final LinearLayoutCompat llExtraHdResolution;

  public final LinearLayoutCompat llHdResolution;

  public final LinearLayoutCompat llLargeResolution;

  public final AppCompatTextView tvExtraHd;

  public final AppCompatTextView tvExtraHdSize;

  public final AppCompatTextView tvHd;

  public final AppCompatTextView tvHdSize;

  public final AppCompatTextView tvLarge;

  public final AppCompatTextView tvLargeSize;

  /**
   * Accepts rootView and container separately, although bind passes the same view for both. A
   * caller using this constructor directly may pass different views.
   */
  public ResolutionSheetBinding(FrameLayout rootView, FrameLayout container,
      AppCompatImageView ivExtraHdSelect, AppCompatImageView ivHdSelect,
      AppCompatImageView ivLargeSelect, LinearLayoutCompat llBottomSheet,
      LinearLayoutCompat llExtraHdResolution,
      LinearLayoutCompat llHdResolution, LinearLayoutCompat llLargeResolution,
      AppCompatTextView tvExtraHd, AppCompatTextView tvExtraHdSize,
      AppCompatTextView tvHd, AppCompatTextView tvHdSize,
      AppCompatTextView tvLarge, AppCompatTextView tvLargeSize) {
    this.rootView = rootView;
    this.container = container;
    this.ivExtraHdSelect = ivExtraHdSelect;
    this.ivHdSelect = ivHdSelect;
    this.ivLargeSelect = ivLargeSelect;
    this.llBottomSheet = llBottomSheet;
    this.llExtraHdResolution = llExtraHdResolution;
    this.llHdResolution = llHdResolution;
    this.llLargeResolution = llLargeResolution;
    this.tvExtraHd = tvExtraHd;
    this.tvExtraHdSize = tvExtraHdSize;
    this.tvHd = tvHd;
    this.tvHdSize = tvHdSize;
    this.tvLarge = tvLarge;
    this.tvLargeSize = tvLargeSize;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ResolutionSheetBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a FrameLayout throws ClassCastException
      // at once, before any id is checked. The root is used as container directly because each
      // lookup starts from the root's children and would not match the root itself.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.iv_extra_hd_select;
      AppCompatImageView ivExtraHdSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivExtraHdSelect == null) {
        break missingId;
      }

      id = R.id.iv_hd_select;
      AppCompatImageView ivHdSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivHdSelect == null) {
        break missingId;
      }

      id = R.id.iv_large_select;
      AppCompatImageView ivLargeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivLargeSelect == null) {
        break missingId;
      }

      // Looked up like any other child. Its place in the order matters only for which id is
      // reported when several are missing.
      id = R.id.ll_bottom_sheet;
      LinearLayoutCompat llBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheet == null) {
        break missingId;
      }

      id = R.id.ll_extra_hd_resolution;
      LinearLayoutCompat llExtraHdResolution = ViewBindings.findChildViewById(rootView, id);
      if (llExtraHdResolution == null) {
        break missingId;
      }

      id = R.id.ll_hd_resolution;
      LinearLayoutCompat llHdResolution = ViewBindings.findChildViewById(rootView, id);
      if (llHdResolution == null) {
        break missingId;
      }

      id = R.id.ll_large_resolution;
      LinearLayoutCompat llLargeResolution = ViewBindings.findChildViewById(rootView, id);
      if (llLargeResolution == null) {
        break missingId;
      }

      id = R.id.tv_extra_hd;
      AppCompatTextView tvExtraHd = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraHd == null) {
        break missingId;
      }

      id = R.id.tv_extra_hd_size;
      AppCompatTextView tvExtraHdSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraHdSize == null) {
        break missingId;
      }

      id = R.id.tv_hd;
      AppCompatTextView tvHd = ViewBindings.findChildViewById(rootView, id);
      if (tvHd == null) {
        break missingId;
      }

      id = R.id.tv_hd_size;
      AppCompatTextView tvHdSize = ViewBindings.findChildViewById(rootView, id);
      if (tvHdSize == null) {
        break missingId;
      }

      id = R.id.tv_large;
      AppCompatTextView tvLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvLarge == null) {
        break missingId;
      }

      id = R.id.tv_large_size;
      AppCompatTextView tvLargeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeSize == null) {
        break missingId;
      }

      // This cast of rootView repeats the one made for container and cannot fail here, since that
      // earlier cast already succeeded.
      return new ResolutionSheetBinding((FrameLayout) rootView, container, ivExtraHdSelect,
          ivHdSelect, ivLargeSelect, llBottomSheet, llExtraHdResolution, llHdResolution,
          llLargeResolution, tvExtraHd, tvExtraHdSize, tvHd, tvHdSize, tvLarge, tvLargeSize);
    }
    // id holds the lookup that failed, so the message names exactly that view and none of the
    // later ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
