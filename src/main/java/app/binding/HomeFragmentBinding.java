/*
 * Inflates or binds the home fragment layout and exposes its banner card, empty-state image and
 * text, container, refresh layout, scroll layout, list and top player as typed final fields.
 * inflate builds the tree from R.layout.fragment_home and passes its root to bind. bind resolves
 * the eight views by ID in a fixed order and builds one binding only when all are present.
 * Otherwise it throws NullPointerException naming the first ID that returned null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.NestedScrollLayout;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView flBanner;

  @NonNull
  public final ImageView ivEmptyHolder;

  @NonNull
  public final LinearLayoutCompat llContainer;

  /**
   * Held like any other child view. The binding does not link refreshLayout with swipeTarget or
   * scrollView, so any wiring between them has to be done by the caller.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollLayout scrollView;

  @NonNull
  public final CustomRecyclerView swipeTarget;

  /**
   * Typed as an ExoPlayer PlayerView. The binding only holds the view and attaches no player to
   * it.
   */
  @NonNull
  public final PlayerView topPlayer;

  @NonNull
  public final TextView tvEmpty;

  public HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull CardView flBanner,
      @NonNull ImageView ivEmptyHolder, @NonNull LinearLayoutCompat llContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull NestedScrollLayout scrollView,
      @NonNull CustomRecyclerView swipeTarget, @NonNull PlayerView topPlayer,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.flBanner = flBanner;
    this.ivEmptyHolder = ivEmptyHolder;
    this.llContainer = llContainer;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.swipeTarget = swipeTarget;
    this.topPlayer = topPlayer;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with a null parent and no attaching, so the root is returned detached and
   * without parent-derived layout parameters.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so attaching happens only through the addView call
    // below, before bind runs. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // The first failing lookup ends the block. For instance, if the layout lacks scroll_view, the
    // checks for fl_banner, iv_empty_holder, ll_container and refresh_layout pass, id holds
    // scroll_view, and the later IDs are never looked up.
    int id;
    missingId: {
      id = R.id.fl_banner;
      CardView flBanner = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.iv_empty_holder;
      ImageView ivEmptyHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyHolder == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollLayout scrollView = (NestedScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      CustomRecyclerView swipeTarget = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.top_player;
      // PlayerView, NestedScrollLayout and CustomRecyclerView must be the declared classes or
      // subclasses in the layout, or the cast throws ClassCastException.
      PlayerView topPlayer = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (topPlayer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Casting rootView means bind also fails with ClassCastException if the layout's top view is
      // not a ConstraintLayout.
      return new HomeFragmentBinding((ConstraintLayout) rootView, flBanner, ivEmptyHolder,
          llContainer, refreshLayout, scrollView, swipeTarget, topPlayer, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
