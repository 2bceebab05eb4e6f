/*
 * Binds a profile card item: an inner container, a check image, a nested list and a title text
 * under a ConstraintLayout root. inflate builds the card from the layout resource and passes it to
 * bind. bind finds the four children in a fixed order and returns a binding only when all are
 * present. Otherwise it throws and names the first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemProfileCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslContainer;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final RecyclerView rvProfile;

  @NonNull
  public final TextView tvPayTitle;

  /**
   * The references are kept as given; rvProfile here is the card's own inner list, separate from
   * the root.
   */
  public ItemProfileCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslContainer, @NonNull ImageView ivCheck,
      @NonNull RecyclerView rvProfile, @NonNull TextView tvPayTitle) {
    this.rootView = rootView;
    this.cslContainer = cslContainer;
    this.ivCheck = ivCheck;
    this.rvProfile = rvProfile;
    this.tvPayTitle = tvPayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent; false gives a tree that only carries the parent's
   * layout params.
   */
  @NonNull
  public static ItemProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent size the card without adding it, and
    // addView runs only on request.
    View root = inflater.inflate(R.layout.item_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileCardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // The first failed lookup breaks with id still set to its ID; full success returns before the
    // throw is reached.
    missingId: {
      id = R.id.csl_container;
      ConstraintLayout cslContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.rv_profile;
      // This list sits inside the card, so each card binding holds its own RecyclerView.
      RecyclerView rvProfile = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvProfile == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws after all four children were
      // found.
      return new ItemProfileCardBinding((ConstraintLayout) rootView, cslContainer, ivCheck,
          rvProfile, tvPayTitle);
    }
    // The resource name of the failed ID makes the message say which card view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
