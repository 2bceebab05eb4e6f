/*
 * Binds the template theme fragment layout: an empty-state image and text, a SwipeRefreshLayout
 * and a CustomRecyclerView from the app's views package. Both inflate overloads inflate
 * fragment_template_theme and pass the root to bind. bind finds the four children in order and
 * throws a NullPointerException naming the first that is missing. Only a complete set of views
 * produces an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateThemeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyHolder;

  /**
   * The view under refresh_layout must be a SwipeRefreshLayout; this class attaches no refresh
   * listener.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Its type comes from a package outside app.binding; bind requires that exact class or a
   * subclass under rv_template_category.
   */
  @NonNull
  public final CustomRecyclerView rvTemplateCategory;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Accepts the views without checks; bind is the path that verifies them.
   */
  public TemplateThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyHolder, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull CustomRecyclerView rvTemplateCategory, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivEmptyHolder = ivEmptyHolder;
    this.refreshLayout = refreshLayout;
    this.rvTemplateCategory = rvTemplateCategory;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached root with no parent-resolved layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout's own; attaching happens
    // below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_template_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateThemeBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early
    int id;
    missingId: {
      // iv_empty_holder is checked first, so it is the one reported if it and later views are all
      // missing.
      id = R.id.iv_empty_holder;
      ImageView ivEmptyHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyHolder == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_template_category;
      // If rv_template_category holds a view that is not a CustomRecyclerView, this cast throws
      // ClassCastException rather than the missing-view exception.
      CustomRecyclerView rvTemplateCategory = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateCategory == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new TemplateThemeBinding((ConstraintLayout) rootView, ivEmptyHolder, refreshLayout,
          rvTemplateCategory, tvEmpty);
    }
    // getResourceName turns the failing id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
