/*
 * Gives typed access to the activity_all_transition screen: a back image, a bottom bar, a
 * ViewPager, a title bar, a SlidingTabLayout and a title text. The one-argument inflate delegates
 * to the three-argument form, which inflates without attaching, optionally adds the root to the
 * parent, and calls bind. bind resolves the six children in declaration order and throws on the
 * first one missing. The root must be a ConstraintLayout for bind to succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class AllTransitionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  public AllTransitionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayoutCompat llBottom, @NonNull ViewPager pager,
      @NonNull RelativeLayout titleBar, @NonNull SlidingTabLayout tl7,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llBottom = llBottom;
    this.pager = pager;
    this.titleBar = titleBar;
    // The constructor parameter tl7 holds the view found under R.id.tl_7. It is exposed under the
    // field name slidingTabLayout, so callers use that name rather than the resource ID.
    this.slidingTabLayout = tl7;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no container to build layout params
    // for, so the root's layout_ attributes are not applied. This suits a root handed straight to
    // an activity.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_all_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllTransitionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup is searched only among the root's descendants. A missing one breaks out with id
    // still naming it; for example, if tl_7 is absent, pager and titleBar have already been found,
    // and the message names id/tl_7.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tl_7;
      SlidingTabLayout tl7 = ViewBindings.findChildViewById(rootView, id);
      if (tl7 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast fails with ClassCastException if the
      // layout's root is some other ViewGroup.
      return new AllTransitionBinding((ConstraintLayout) rootView, ivBack, llBottom, pager,
          titleBar, tl7, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
