/*
 * Binds a home category item layout with a ConstraintLayout root holding a title row, a more link,
 * a background image, a nested RecyclerView and several plain spacer views. inflate creates the
 * item against its parent and calls bind, which resolves ten children in a fixed order and throws
 * on the first one absent. The constructor stores references without checking, so only bind
 * ensures they are non-null and from one hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, as are bottomMargin and topMargin, so bind accepts any view class under
   * those ids without a cast.
   */
  @NonNull
  public final View bottom;

  @NonNull
  public final View bottomMargin;

  @NonNull
  public final ConstraintLayout cslContainer;

  @NonNull
  public final ImageView ivBg;

  /**
   * bind casts the view under iv_title to AppCompatTextView, so a layout element of any other
   * class under that id throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView ivTitle;

  @NonNull
  public final LinearLayoutCompat llMore;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * bind sets neither an adapter nor a layout manager on this RecyclerView; it only stores the
   * reference.
   */
  @NonNull
  public final RecyclerView rvTemplateCategory;

  @NonNull
  public final View topMargin;

  @NonNull
  public final AppCompatTextView tvMore;

  public HomeCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull View bottom,
      @NonNull View bottomMargin, @NonNull ConstraintLayout cslContainer, @NonNull ImageView ivBg,
      @NonNull AppCompatTextView ivTitle, @NonNull LinearLayoutCompat llMore,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvTemplateCategory,
      @NonNull View topMargin, @NonNull AppCompatTextView tvMore) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomMargin = bottomMargin;
    this.cslContainer = cslContainer;
    this.ivBg = ivBg;
    this.ivTitle = ivTitle;
    this.llMore = llMore;
    this.rlTitle = rlTitle;
    this.rvTemplateCategory = rvTemplateCategory;
    this.topMargin = topMargin;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the item layout params from its container while
    // it stays detached; set attachToParent only with a non-null parent, since addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.item_home_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so breaking out leaves it on the first missing view; when
    // every child is present the block returns and the lines after it are not reached for that
    // call.
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottom_margin;
      View bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.csl_container;
      ConstraintLayout cslContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatTextView ivTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayoutCompat llMore = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_template_category;
      RecyclerView rvTemplateCategory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateCategory == null) {
        break missingId;
      }

      id = R.id.top_margin;
      View topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AppCompatTextView tvMore = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups succeed, so a wrong root type shows up as
      // ClassCastException rather than as the missing-view message.
      return new HomeCategoryBinding((ConstraintLayout) rootView, bottom, bottomMargin, cslContainer,
          ivBg, ivTitle, llMore, rlTitle, rvTemplateCategory, topMargin, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
