/*
 * Inflates or binds the template media selection screen and exposes its seventeen child views,
 * including a title bar, two tab layouts, a ViewPager and a photo selection view, as typed final
 * fields. Both inflate overloads build R.layout.activity_template_media_select and pass the root
 * to bind. bind looks up all seventeen IDs in a fixed order and creates the binding only if each
 * one is found. The first ID that returns null is reported in a NullPointerException message,
 * while a wrong class for any ID ends in ClassCastException instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.PhotoSelectedView;
import com.talvavia.ninjiaslideshow.views.SlidingTabLayoutGrident;

public final class TemplateMediaSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held as plain View, like viewClickMask, so the layout can use any view class under btnCheck.
   */
  @NonNull
  public final View btnCheck;

  @NonNull
  public final LinearLayoutCompat categoryTab;

  @NonNull
  public final TextView check;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivRed;

  @NonNull
  public final TextView materialTitle;

  /**
   * An androidx ViewPager. The binding sets no adapter, and tab is not connected to it here.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView pictureLeftBack;

  @NonNull
  public final TextView pictureRight;

  @NonNull
  public final TextView pictureTitle;

  @NonNull
  public final RelativeLayout rlAlbum;

  @NonNull
  public final RelativeLayout rlMaterial;

  /**
   * Cast to SlidingTabLayoutGrident from the app's views package, so the layout must use that
   * class or a subclass under the tab ID.
   */
  @NonNull
  public final SlidingTabLayoutGrident tab;

  /**
   * titleBar shares its ID with FavoriteBinding but is a ConstraintLayout here. Each layout must
   * use the class its own binding casts to.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final View viewClickMask;

  /**
   * PhotoSelectedView is the app's own view class, and the binding only stores the reference.
   */
  @NonNull
  public final PhotoSelectedView viewPhotoSelected;

  public TemplateMediaSelectBinding(@NonNull ConstraintLayout rootView, @NonNull View btnCheck,
      @NonNull LinearLayoutCompat categoryTab, @NonNull TextView check,
      @NonNull FrameLayout container, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivRed, @NonNull TextView materialTitle, @NonNull ViewPager pager,
      @NonNull ImageView pictureLeftBack, @NonNull TextView pictureRight,
      @NonNull TextView pictureTitle, @NonNull RelativeLayout rlAlbum,
      @NonNull RelativeLayout rlMaterial, @NonNull SlidingTabLayoutGrident tab,
      @NonNull ConstraintLayout titleBar, @NonNull View viewClickMask,
      @NonNull PhotoSelectedView viewPhotoSelected) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.categoryTab = categoryTab;
    this.check = check;
    this.container = container;
    this.ivArrow = ivArrow;
    this.ivRed = ivRed;
    this.materialTitle = materialTitle;
    this.pager = pager;
    this.pictureLeftBack = pictureLeftBack;
    this.pictureRight = pictureRight;
    this.pictureTitle = pictureTitle;
    this.rlAlbum = rlAlbum;
    this.rlMaterial = rlMaterial;
    this.tab = tab;
    this.titleBar = titleBar;
    this.viewClickMask = viewClickMask;
    this.viewPhotoSelected = viewPhotoSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attaching, so the root comes back detached and without layout parameters
   * taken from a container.
   */
  @NonNull
  public static TemplateMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true the root is added to parent below,
    // before bind, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_template_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateMediaSelectBinding bind(@NonNull View rootView) {
    // The IDs mix camelCase (btnCheck, ivArrow, rlAlbum) and snake_case (category_tab, iv_red).
    // bind uses each R.id name as it stands, so an ID renamed in the layout must be renamed here
    // too.
    int id;
    missingId: {
      // Assigning id before every lookup keeps the failing ID for the message after the labeled
      // block. If view_photo_selected is missing, all sixteen earlier lookups succeed and id still
      // holds view_photo_selected when the block is left.
      id = R.id.btnCheck;
      View btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.category_tab;
      LinearLayoutCompat categoryTab = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (categoryTab == null) {
        break missingId;
      }

      id = R.id.check;
      TextView check = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_red;
      AppCompatImageView ivRed = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRed == null) {
        break missingId;
      }

      id = R.id.material_title;
      TextView materialTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (materialTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pictureLeftBack;
      ImageView pictureLeftBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (pictureLeftBack == null) {
        break missingId;
      }

      id = R.id.picture_right;
      TextView pictureRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pictureRight == null) {
        break missingId;
      }

      id = R.id.picture_title;
      TextView pictureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pictureTitle == null) {
        break missingId;
      }

      id = R.id.rlAlbum;
      RelativeLayout rlAlbum = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAlbum == null) {
        break missingId;
      }

      id = R.id.rl_material;
      RelativeLayout rlMaterial = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMaterial == null) {
        break missingId;
      }

      id = R.id.tab;
      SlidingTabLayoutGrident tab = (SlidingTabLayoutGrident) ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewClickMask;
      // Like btnCheck, this view is fetched without a cast because the inferred return type is
      // View.
      View viewClickMask = ViewBindings.findChildViewById(rootView, id);
      if (viewClickMask == null) {
        break missingId;
      }

      id = R.id.view_photo_selected;
      PhotoSelectedView viewPhotoSelected = (PhotoSelectedView) ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoSelected == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several neighbouring
      // arguments share a type (TextView, RelativeLayout, AppCompatImageView), so swapping two
      // would still compile and bind the wrong views.
      return new TemplateMediaSelectBinding((ConstraintLayout) rootView, btnCheck, categoryTab,
          check, container, ivArrow, ivRed, materialTitle, pager, pictureLeftBack, pictureRight,
          pictureTitle, rlAlbum, rlMaterial, tab, titleBar, viewClickMask, viewPhotoSelected);
    }
    // The message ends with the full resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
