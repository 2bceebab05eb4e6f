/*
 * Binds the fragment_edit layout. inflate builds the tree detached and optionally attaches it.
 * bind then resolves six required children, one of which is an included header wrapped by
 * TabHeaderBinding.bind, so the result nests a child binding inside this one. Only the
 * three-argument inflate exists, so callers must always state whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.SlidingTabLayoutGrident;

public final class EditFragmentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout flContainer;

  /**
   * Holds a nested binding for the included header rather than a raw View; the header's own child
   * views are reached through this object.
   */
  public final TabHeaderBinding headerTitle;

  public final AppCompatImageView ivSetting;

  public final ViewPager pager;

  public final SlidingTabLayoutGrident tab;

  public final TextView tvTitle;

  public EditFragmentBinding(ConstraintLayout rootView, ConstraintLayout flContainer,
      TabHeaderBinding headerTitle, AppCompatImageView ivSetting, ViewPager pager,
      SlidingTabLayoutGrident tab, TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.headerTitle = headerTitle;
    this.ivSetting = ivSetting;
    this.pager = pager;
    this.tab = tab;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EditFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditFragmentBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_container;
      ConstraintLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.header_title;
      // Fetched as a plain View and handed to TabHeaderBinding.bind in the next step, before the
      // remaining lookups run.
      View headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      // The null check above must come first, since the child binding receives headerTitle
      // directly.
      TabHeaderBinding binding_headerTitle = TabHeaderBinding.bind(headerTitle);

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab;
      SlidingTabLayoutGrident tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new EditFragmentBinding((ConstraintLayout) rootView, flContainer, binding_headerTitle,
          ivSetting, pager, tab, tvTitle);
    }
    // id here is the first lookup that came back null; lookups after it are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
