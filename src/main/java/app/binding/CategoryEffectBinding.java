/*
 * Maps the fragment_category_effect layout onto one object that holds its root FrameLayout and
 * seven child views, among them a ViewPager and a SlidingTabLayoutGrident. Inflating and binding
 * run in sequence: inflate builds the view tree, may add it to a parent, and then hands the root
 * to bind. bind finds each child by ID in a fixed order and either returns a complete instance or
 * throws naming the first ID it could not find. No state is shared between instances.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.SlidingTabLayoutGrident;

public final class CategoryEffectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivReset;

  @NonNull
  public final LinearLayoutCompat llParams;

  @NonNull
  public final ViewPager pager;

  /**
   * Bound from the tl_7 ID rather than an ID named after the field.
   */
  @NonNull
  public final SlidingTabLayoutGrident tabLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  public CategoryEffectBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout activePanel,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivReset,
      @NonNull LinearLayoutCompat llParams, @NonNull ViewPager pager,
      @NonNull SlidingTabLayoutGrident tabLayout, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.ivReset = ivReset;
    this.llParams = llParams;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CategoryEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root even when parent is given; with
    // true, inflate would return parent and bind would run on the wrong view.
    View root = inflater.inflate(R.layout.fragment_category_effect, parent, false);
    // Attaching here, after inflation, gives the same result as letting inflate attach, but keeps
    // the root in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryEffectBinding bind(@NonNull View rootView) {
    // Written before every lookup, so it names the failing view when control leaves the labeled
    // block.
    int id;
    // Each failed check breaks out of this block and skips the constructor call; only a run where
    // all seven lookups succeed reaches the return.
    missingId: {
      id = R.id.active_panel;
      ConstraintLayout activePanel = ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      AppCompatImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.ll_params;
      LinearLayoutCompat llParams = ViewBindings.findChildViewById(rootView, id);
      if (llParams == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tl_7;
      SlidingTabLayoutGrident tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the layout's top-level view to be a FrameLayout.
      return new CategoryEffectBinding((FrameLayout) rootView, activePanel, ivClose, ivReset,
          llParams, pager, tabLayout, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name for the message; for example, a
    // missing pager gives a name ending in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
