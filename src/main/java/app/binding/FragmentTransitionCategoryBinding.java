/*
 * Binds the transition category panel layout. That layout has a ViewPager with a sliding tab
 * strip, apply-all and none controls, a bottom row, a title and a view-all text. inflate builds
 * the tree from the layout resource and passes it to bind. bind checks eleven children in a fixed
 * order and casts each one to a concrete type, including two custom view classes. The binding
 * exists only when every lookup succeeds; otherwise an exception names the first ID that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.DrawableTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All twelve fields are final and non-null once bind returns, so code holding an instance can use
 * any of them without null checks.
 */
public final class FragmentTransitionCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivApplyAll;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivNone;

  @NonNull
  public final LinearLayoutCompat llApply;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final ViewPager pager;

  /**
   * The field name differs from its layout ID: bind fills it from R.id.tl_7, so a search by field
   * name will not find that ID in the layout.
   */
  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvApplyAll;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as a DrawableTextView, so the view with this ID must be that class or a subclass, or
   * the cast in bind fails.
   */
  @NonNull
  public final DrawableTextView viewAll;

  /**
   * Plain assignment with no checks; argument order must match the field order that bind passes.
   */
  public FragmentTransitionCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivApplyAll,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivNone,
      @NonNull LinearLayoutCompat llApply, @NonNull LinearLayoutCompat llBottom,
      @NonNull ViewPager pager, @NonNull SlidingTabLayout tabLayout,
      @NonNull AppCompatTextView tvApplyAll, @NonNull AppCompatTextView tvTitle,
      @NonNull DrawableTextView viewAll) {
    this.rootView = rootView;
    this.activePanel = activePanel;
    this.ivApplyAll = ivApplyAll;
    this.ivClose = ivClose;
    this.ivNone = ivNone;
    this.llApply = llApply;
    this.llBottom = llBottom;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tvApplyAll = tvApplyAll;
    this.tvTitle = tvTitle;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload, so callers pass null and false to get a detached tree; a
   * true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentTransitionCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent, if any, only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_transition_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransitionCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // id always holds the ID being tried, so when a lookup breaks out of this block the throw
    // below reports exactly that ID.
    missingId: {
      id = R.id.active_panel;
      ConstraintLayout activePanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
        break missingId;
      }

      id = R.id.iv_apply_all;
      AppCompatImageView ivApplyAll = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivApplyAll == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_none;
      AppCompatImageView ivNone = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNone == null) {
        break missingId;
      }

      id = R.id.ll_apply;
      LinearLayoutCompat llApply = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llApply == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.pager;
      // The pager and the tab strip are bound separately here; nothing in this class links them to
      // each other.
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The tab strip's ID is tl_7 even though the field is called tabLayout, so changing the ID
      // in the layout means changing this line.
      id = R.id.tl_7;
      // The found view must be a SlidingTabLayout or a subclass, or this cast throws
      // ClassCastException.
      SlidingTabLayout tabLayout = (SlidingTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_apply_all;
      AppCompatTextView tvApplyAll = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvApplyAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_all;
      // The last lookup; a DrawableTextView is required, so a plain TextView with this ID fails
      // the cast.
      DrawableTextView viewAll = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; this cast runs only after all eleven children have
      // been found.
      return new FragmentTransitionCategoryBinding((ConstraintLayout) rootView, activePanel,
          ivApplyAll, ivClose, ivNone, llApply, llBottom, pager, tabLayout, tvApplyAll, tvTitle,
          viewAll);
    }
    // Converts the failed numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
