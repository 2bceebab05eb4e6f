/*
 * Gives typed access to the views of the media-select screen layout and builds that access in one
 * step. inflate creates the view tree from the layout resource and may add it to a parent. It then
 * passes the tree to bind, which finds each child by ID, casts it to its declared type and hands
 * every reference to the constructor. A failed lookup ends bind with an exception that names the
 * ID, so a binding object exists only with all of its fields filled. The included photo-selection
 * block is held as its own binding object rather than as a plain view.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.SlidingTabLayoutGrident;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the constructor, so one instance always points at the
 * single view tree it was built from.
 */
public final class ActivityMediaSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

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

  @NonNull
  public final SlidingTabLayoutGrident tab;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final View viewClickMask;

  /**
   * Wraps the included photo-selection view, so that view's own children are reached through this
   * object's fields, not through a plain View.
   */
  @NonNull
  public final AiPhotoSelectBinding viewPhotoSelected;

  /**
   * Stores the arguments as given and checks nothing; the non-null guarantee and the shared view
   * tree come from bind, not from here.
   */
  public ActivityMediaSelectBinding(@NonNull ConstraintLayout rootView, @NonNull View btnCheck,
      @NonNull LinearLayoutCompat categoryTab, @NonNull TextView check,
      @NonNull FrameLayout container, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivRed, @NonNull TextView materialTitle,
      @NonNull ViewPager pager, @NonNull ImageView pictureLeftBack,
      @NonNull TextView pictureRight, @NonNull TextView pictureTitle,
      @NonNull RelativeLayout rlAlbum, @NonNull RelativeLayout rlMaterial,
      @NonNull SlidingTabLayoutGrident tab, @NonNull ConstraintLayout titleBar,
      @NonNull View viewClickMask, @NonNull AiPhotoSelectBinding viewPhotoSelected) {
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

  /**
   * The returned view is the ConstraintLayout that bind received, and every other field is a
   * descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached to
   * anything.
   */
  @NonNull
  public static ActivityMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the parent supply the root's layout params,
    // yet this method controls attachment; the returned view is always the layout's own root,
    // never the parent.
    View root = inflater.inflate(R.layout.activity_media_select, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first ID that is not found, and ClassCastException if a
   * found view, or rootView itself, is not of the expected type.
   */
  @NonNull
  public static ActivityMediaSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each step sets id before it searches, so after a break the variable still holds the ID that
    // failed; reaching the return skips the throw below.
    missingId: {
      id = R.id.btnCheck;
      // The search covers the views below rootView, and this fixed order decides which ID is
      // reported when several are absent.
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
      View viewClickMask = ViewBindings.findChildViewById(rootView, id);
      if (viewClickMask == null) {
        break missingId;
      }

      // The included view is first found as a plain View, and only then are its own children
      // bound.
      id = R.id.view_photo_selected;
      View viewPhotoSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoSelected == null) {
        break missingId;
      }
      // This runs only after every earlier lookup has succeeded, so a fault inside the included
      // block is raised from AiPhotoSelectBinding.bind, not from the throw below.
      AiPhotoSelectBinding binding_viewPhotoSelected = AiPhotoSelectBinding.bind(viewPhotoSelected);

      // rootView is cast only here, so a root of the wrong type surfaces only after every child
      // has been found.
      return new ActivityMediaSelectBinding((ConstraintLayout) rootView, btnCheck, categoryTab,
          check, container, ivArrow, ivRed, materialTitle, pager, pictureLeftBack, pictureRight,
          pictureTitle, rlAlbum, rlMaterial, tab, titleBar, viewClickMask, binding_viewPhotoSelected
          );
    }
    // Turns the numeric ID into its full resource name for the message; for example, a failure at
    // the pager step reports the resource name of R.id.pager after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
