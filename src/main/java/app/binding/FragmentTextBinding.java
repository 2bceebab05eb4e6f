/*
 * Binds the text panel fragment layout: a panel container, a close image, a bottom row, a template
 * list and a title. Only the three-argument inflate exists here, so callers always state a parent
 * and an attach flag, passing null and false for a detached tree. bind resolves the five children
 * in order and builds the binding only if all are present. Otherwise it throws and names the first
 * ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the references without checks; the rootView given here is the one getRoot later
   * returns.
   */
  public FragmentTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull LinearLayoutCompat llBottom, @NonNull RecyclerView rvTemplates,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.llBottom = llBottom;
    this.rvTemplates = rvTemplates;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers pass null and false for a detached view; a true attachToParent needs a non-null
   * parent, because addView is called on it.
   */
  @NonNull
  public static FragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params, leaving the attach
    // decision to attachToParent.
    View root = inflater.inflate(R.layout.fragment_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever way the root was created, it goes through the same checks as an externally
    // inflated view.
    return bind(root);
  }

  @NonNull
  public static FragmentTextBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each lookup writes id before searching, so on break the variable identifies the failed view;
    // a normal exit returns before the throw.
    missingId: {
      id = R.id.active_panel;
      // Each cast throws ClassCastException if the view with this ID has a different type in the
      // layout.
      ConstraintLayout activePanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_templates;
      RecyclerView rvTemplates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a ConstraintLayout; this runs only after
      // all five lookups have passed.
      return new FragmentTextBinding((ConstraintLayout) rootView, activePanel, ivClose, llBottom,
          rvTemplates, tvTitle);
    }
    // The numeric ID is turned into its resource name so the exception text says which view was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
