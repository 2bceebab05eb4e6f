/*
 * Builds a typed holder for the fragment_sticker layout: a panel, a close icon, a parameter row, a
 * ViewPager, a tab strip and a title. inflate creates the view tree and passes its root to bind.
 * bind looks up the six IDs in order and either returns a filled binding or throws
 * NullPointerException naming the first missing ID.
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

public final class FragmentStickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llParams;

  @NonNull
  public final ViewPager pager;

  /**
   * Filled from the ID tl_7, which differs from this field's name, so a missing tab strip is
   * reported as tl_7.
   */
  @NonNull
  public final SlidingTabLayoutGrident slidingTabLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FragmentStickerBinding(@NonNull FrameLayout root,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull LinearLayoutCompat llParams, @NonNull ViewPager pager,
      @NonNull SlidingTabLayoutGrident slidingTabLayout, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.llParams = llParams;
    this.pager = pager;
    this.slidingTabLayout = slidingTabLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching lets the inflater take layout params from parent;
   * addView then attaches the root, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // Successful lookups return from inside the block; a break leaves id holding the failed ID for
    // the message below.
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

      // Assigning the generic result to SlidingTabLayoutGrident casts it, so a view of another
      // class under tl_7 throws ClassCastException here.
      id = R.id.tl_7;
      SlidingTabLayoutGrident slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup passes, so a wrong root class
      // gives ClassCastException rather than the missing-view error.
      return new FragmentStickerBinding((FrameLayout) rootView, activePanel, ivClose, llParams,
          pager, slidingTabLayout, tvTitle);
    }
    // For a missing pager the message ends in id/pager, taken from the package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
