/*
 * Binds the activity_remote_music layout. inflate creates the tree detached and optionally
 * attaches it. bind resolves two DrawableTextView buttons, an included header wrapped in a
 * HeaderBarBinding, a ViewPager and a SlidingTabLayoutGrident. The pager and tab strip are only
 * held here; nothing in this class links them. Lookups run in a fixed order, and the first missing
 * id's resource name goes into a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.DrawableTextView;
import com.talvavia.ninjiaslideshow.views.SlidingTabLayoutGrident;

public final class RemoteMusicBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final DrawableTextView btnImport;

  public final DrawableTextView btnRecent;

  /**
   * Nested binding for the included header, so its inner views are reached through headerTitle
   * rather than through fields of this class.
   */
  public final HeaderBarBinding headerTitle;

  public final ViewPager pager;

  public final SlidingTabLayoutGrident stlTab;

  public RemoteMusicBinding(ConstraintLayout rootView, DrawableTextView btnImport,
      DrawableTextView btnRecent, HeaderBarBinding headerTitle, ViewPager pager,
      SlidingTabLayoutGrident stlTab) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.btnRecent = btnRecent;
    this.headerTitle = headerTitle;
    this.pager = pager;
    this.stlTab = stlTab;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RemoteMusicBinding inflate(LayoutInflater inflater) {
    // Form with no parent: the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static RemoteMusicBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remote_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RemoteMusicBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_import;
      DrawableTextView btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btn_recent;
      DrawableTextView btnRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnRecent == null) {
        break missingId;
      }

      id = R.id.header_title;
      View headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      // Wrapping happens right after the null check and before pager is looked up, so the nested
      // binding is built even when a later lookup fails and the whole bind throws.
      HeaderBarBinding binding_headerTitle = HeaderBarBinding.bind(headerTitle);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.stl_tab;
      SlidingTabLayoutGrident stlTab = ViewBindings.findChildViewById(rootView, id);
      if (stlTab == null) {
        break missingId;
      }

      return new RemoteMusicBinding((ConstraintLayout) rootView, btnImport, btnRecent,
          binding_headerTitle, pager, stlTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
