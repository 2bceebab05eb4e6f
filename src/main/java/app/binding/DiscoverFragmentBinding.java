/*
 * Binds the fragment_discover layout. inflate builds the tree detached and optionally attaches it.
 * bind then resolves eight required descendants in a fixed order and stores them as final fields
 * next to the root: two images, a CustomRecyclerView, a ConstraintLayout and four text views.
 * Lookup stops at the first missing id, whose resource name goes into the thrown
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;

public final class DiscoverFragmentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivBadage;

  public final ImageView ivEmptyHolder;

  /**
   * The field name differs from its id: bind finds this view under R.id.swipe_target, so a layout
   * change must keep that id.
   */
  public final CustomRecyclerView swipeRecycler;

  public final ConstraintLayout topEntrance;

  public final AppCompatTextView tvCheckout;

  public final TextView tvEmpty;

  public final AppCompatTextView tvProfile;

  public final AppCompatTextView tvProfileState;

  /**
   * bind calls this only after every lookup returned non-null; direct callers get no such check.
   */
  public DiscoverFragmentBinding(ConstraintLayout rootView, ImageView ivBadage,
      ImageView ivEmptyHolder, CustomRecyclerView swipeRecycler, ConstraintLayout topEntrance,
      AppCompatTextView tvCheckout, TextView tvEmpty, AppCompatTextView tvProfile,
      AppCompatTextView tvProfileState) {
    this.rootView = rootView;
    this.ivBadage = ivBadage;
    this.ivEmptyHolder = ivEmptyHolder;
    this.swipeRecycler = swipeRecycler;
    this.topEntrance = topEntrance;
    this.tvCheckout = tvCheckout;
    this.tvEmpty = tvEmpty;
    this.tvProfile = tvProfile;
    this.tvProfileState = tvProfileState;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DiscoverFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params from it even though attachToRoot is
   * false. Attaching by hand afterwards means bind always receives the layout root rather than the
   * parent.
   */
  public static DiscoverFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DiscoverFragmentBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_badage;
      ImageView ivBadage = ViewBindings.findChildViewById(rootView, id);
      if (ivBadage == null) {
        break missingId;
      }

      id = R.id.iv_empty_holder;
      ImageView ivEmptyHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyHolder == null) {
        break missingId;
      }

      // If the layout declares another type at swipe_target, the generic lookup's result fails its
      // cast here with a ClassCastException rather than taking the break path.
      id = R.id.swipe_target;
      CustomRecyclerView swipeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (swipeRecycler == null) {
        break missingId;
      }

      id = R.id.top_entrance;
      ConstraintLayout topEntrance = ViewBindings.findChildViewById(rootView, id);
      if (topEntrance == null) {
        break missingId;
      }

      id = R.id.tv_checkout;
      AppCompatTextView tvCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      AppCompatTextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_profile_state;
      AppCompatTextView tvProfileState = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileState == null) {
        break missingId;
      }

      return new DiscoverFragmentBinding((ConstraintLayout) rootView, ivBadage, ivEmptyHolder,
          swipeRecycler, topEntrance, tvCheckout, tvEmpty, tvProfile, tvProfileState);
    }
    // Reached only through a break, so id is the first missing view. For example, if tv_checkout
    // is absent, the four earlier lookups succeed and the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
