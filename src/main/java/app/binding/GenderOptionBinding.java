/*
 * Binds an already inflated gender option view. There is no inflate method, so callers pass a view
 * they created themselves. bind looks up a container, a label and a check image by id and returns
 * them together with the root. The first missing id is reported by resource name in a
 * NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class GenderOptionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout cslContainer;

  public final TextView gender;

  public final ImageView ivCheck;

  public GenderOptionBinding(ConstraintLayout rootView, ConstraintLayout cslContainer,
      TextView gender, ImageView ivCheck) {
    this.rootView = rootView;
    this.cslContainer = cslContainer;
    this.gender = gender;
    this.ivCheck = ivCheck;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout containing csl_container, gender and iv_check below it.
   * findChildViewById searches the root's children, so the root itself is never the match.
   */
  public static GenderOptionBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.csl_container;
      ConstraintLayout cslContainer = ViewBindings.findChildViewById(rootView, id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      return new GenderOptionBinding((ConstraintLayout) rootView, cslContainer, gender, ivCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
