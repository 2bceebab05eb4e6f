/*
 * Binds the filter category fragment layout, exposing its tab strip, pager, seek bar, labels,
 * icons and panel containers as final fields. inflate builds the view tree and delegates to bind,
 * which resolves each child in a fixed order and throws on the first absent id, so callers get
 * either a complete binding or an exception. The root appears twice, as rootView and as
 * rootContainer, and both refer to the same ConstraintLayout object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.SlidingTabLayoutGrident;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivNone;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final ViewPager pager;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from a child lookup,
   * so it can never trigger the missing-id path.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SeekBar seekBarVolumeProgress;

  /**
   * Resolved from R.id.tl_7, not from an id matching the field name, so renaming that layout id
   * has to be mirrored in bind.
   */
  @NonNull
  public final SlidingTabLayoutGrident tabLayout;

  @NonNull
  public final TextView tvSeekProgress;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FilterCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivNone, @NonNull LinearLayoutCompat llBottom,
      @NonNull ViewPager pager, @NonNull ConstraintLayout rootContainer,
      @NonNull SeekBar seekBarVolumeProgress, @NonNull SlidingTabLayoutGrident tabLayout,
      @NonNull TextView tvSeekProgress, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.ivNone = ivNone;
    this.llBottom = llBottom;
    this.pager = pager;
    this.rootContainer = rootContainer;
    this.seekBarVolumeProgress = seekBarVolumeProgress;
    this.tabLayout = tabLayout;
    this.tvSeekProgress = tvSeekProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachment is done by addView below, so a null parent
    // works only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves id naming the first absent
    // view; for example, if active_panel and iv_close resolve but iv_none does not, the exception
    // names iv_none and ll_bottom onward are never searched.
    missingId: {
      id = R.id.active_panel;
      ConstraintLayout activePanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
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

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is taken, which is why this step does not
      // reassign id.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.seek_bar_volume_progress;
      SeekBar seekBarVolumeProgress = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolumeProgress == null) {
        break missingId;
      }

      id = R.id.tl_7;
      SlidingTabLayoutGrident tabLayout = (SlidingTabLayoutGrident) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_seek_progress;
      TextView tvSeekProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSeekProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both rootView and rootContainer receive the same root, and a root that is not a
      // ConstraintLayout has already thrown ClassCastException at the rootContainer cast above.
      return new FilterCategoryBinding((ConstraintLayout) rootView, activePanel, ivClose, ivNone,
          llBottom, pager, rootContainer, seekBarVolumeProgress, tabLayout, tvSeekProgress, tvTitle);
    }
    // The resource name is resolved only on failure, so the success path does no resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
