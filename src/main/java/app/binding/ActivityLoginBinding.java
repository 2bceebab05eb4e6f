/*
 * Holds typed references to the login screen's views. inflate builds the tree from the
 * activity_login layout and hands its root to bind. bind finds each required child by id and
 * passes them all to the constructor, and a caller that already has the tree can call bind
 * directly. Every field is set once in the constructor and never changed. If any required view is
 * absent, bind throws instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts the view it receives to ConstraintLayout, so
   * a layout with another root type fails with ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final View holder;

  public final ImageView ivAgree;

  public final ImageView ivClose;

  public final ShapeableImageView ivLogo;

  public final ImageView ivTip;

  public final LinearLayout llTerms;

  public final TextView tvAgreePrivacy;

  public final TextView tvAgreePrivacyAct;

  public final TextView tvAgreeTermAct;

  public final TextView tvAnd;

  /**
   * Typed as MaterialButton. bind assigns the looked-up view to this type, so a view with this id
   * but another class fails with ClassCastException rather than the missing-view error.
   */
  public final MaterialButton tvLogin;

  public final TextView tvLoginSubTitle;

  public final TextView tvLoginTitle;

  /**
   * Stores the views as given, with no null checks. bind is the path that guarantees each one is
   * present.
   */
  public ActivityLoginBinding(ConstraintLayout rootView, View holder,
      ImageView ivAgree, ImageView ivClose, ShapeableImageView ivLogo,
      ImageView ivTip, LinearLayout llTerms, TextView tvAgreePrivacy,
      TextView tvAgreePrivacyAct, TextView tvAgreeTermAct,
      TextView tvAnd, MaterialButton tvLogin, TextView tvLoginSubTitle,
      TextView tvLoginTitle) {
    this.rootView = rootView;
    this.holder = holder;
    this.ivAgree = ivAgree;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.ivTip = ivTip;
    this.llTerms = llTerms;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvAgreePrivacyAct = tvAgreePrivacyAct;
    this.tvAgreeTermAct = tvAgreeTermAct;
    this.tvAnd = tvAnd;
    this.tvLogin = tvLogin;
    this.tvLoginSubTitle = tvLoginSubTitle;
    this.tvLoginTitle = tvLoginTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root rather than
    // parent, which bind needs. Passing parent still lets the inflater build layout params. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.holder;
      View holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      // This field is bound from the id iv_argee, so the layout must use that exact id for the
      // view to be found.
      id = R.id.iv_argee;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ShapeableImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.ll_terms;
      LinearLayout llTerms = ViewBindings.findChildViewById(rootView, id);
      if (llTerms == null) {
        break missingId;
      }

      id = R.id.tv_agree_privacy;
      TextView tvAgreePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreePrivacy == null) {
        break missingId;
      }

      id = R.id.tv_agree_privacy_act;
      TextView tvAgreePrivacyAct = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreePrivacyAct == null) {
        break missingId;
      }

      id = R.id.tv_agree_term_act;
      TextView tvAgreeTermAct = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeTermAct == null) {
        break missingId;
      }

      id = R.id.tv_and;
      TextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_login;
      MaterialButton tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_sub_title;
      TextView tvLoginSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The first gap ends the block, so the
      // lookup order decides which id is reported when several are missing.
      return new ActivityLoginBinding((ConstraintLayout) rootView, holder, ivAgree, ivClose, ivLogo,
          ivTip, llTerms, tvAgreePrivacy, tvAgreePrivacyAct, tvAgreeTermAct, tvAnd, tvLogin,
          tvLoginSubTitle, tvLoginTitle);
    }
    // Turns the id of the first missing view into its full resource name for the message. The
    // failure surfaces as a NullPointerException, not as a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
