/*
 * Gives typed access to the views of the fragment_template_effect layout: a refresh wrapper, a
 * nested scroll container, a recycler list and an empty-state image and text. inflate creates the
 * tree, and bind collects the six required children by id, throwing on the first one that is
 * absent. The constructor then stores them in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.NestedScrollLayout;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTemplateEffectBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to ConstraintLayout. getRoot returns it.
   */
  public final ConstraintLayout rootView;

  public final ImageView ivEmptyHolder;

  public final LinearLayoutCompat llContainer;

  public final SwipeRefreshLayout refreshLayout;

  public final NestedScrollLayout scrollView;

  /**
   * Typed as CustomRecyclerView. A view with this id but a different class fails its assignment in
   * bind with ClassCastException.
   */
  public final CustomRecyclerView swipeTarget;

  public final TextView tvEmpty;

  public FragmentTemplateEffectBinding(ConstraintLayout rootView,
      ImageView ivEmptyHolder, LinearLayoutCompat llContainer,
      SwipeRefreshLayout refreshLayout, NestedScrollLayout scrollView,
      CustomRecyclerView swipeTarget, TextView tvEmpty) {
    this.rootView = rootView;
    this.ivEmptyHolder = ivEmptyHolder;
    this.llContainer = llContainer;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.swipeTarget = swipeTarget;
    this.tvEmpty = tvEmpty;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentTemplateEffectBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the three-argument form never reaches addView from here.
    return inflate(inflater, null, false);
  }

  public static FragmentTemplateEffectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root rather than parent.
    // When attachToParent is true, a non-null parent is required.
    View root = inflater.inflate(R.layout.fragment_template_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplateEffectBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.iv_empty_holder;
      ImageView ivEmptyHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyHolder == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      CustomRecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Built only after every lookup above has found a view, so no field of the result is null.
      return new FragmentTemplateEffectBinding((ConstraintLayout) rootView, ivEmptyHolder,
          llContainer, refreshLayout, scrollView, swipeTarget, tvEmpty);
    }
    // Only the first missing id is named, because the break skips every later lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
