/*
 * Gives typed access to the activity_purchase layout: a root ConstraintLayout and fifteen child
 * views, among them two PurchaseView widgets, an ExoPlayer PlayerView, image views and several
 * TextViews. Inflation and binding are split: the inflate overloads create the layout, attach it
 * to a parent only when the flag says so, and pass the root to bind. bind can also take a root
 * inflated elsewhere; it resolves the fifteen IDs in a fixed order and either returns a complete
 * instance or throws naming the first missing ID. All fields are final, so each instance stays
 * tied to the one view tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.PurchaseView;

public final class PurchaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Declared as a TextView; any click handling is set up by the code that uses this binding.
   */
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout cslProductOne;

  @NonNull
  public final ConstraintLayout cslProductTwo;

  @NonNull
  public final ImageView ivAnimate;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llPurchaseView;

  @NonNull
  public final PurchaseView purchaseMonthly;

  @NonNull
  public final PurchaseView purchaseWeekly;

  /**
   * A PlayerView shows nothing until a player is set on it; this binding only holds the reference.
   */
  @NonNull
  public final PlayerView pvTop;

  @NonNull
  public final TextView tvPp;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvTou;

  @NonNull
  public final TextView tvVipContract;

  public PurchaseBinding(@NonNull ConstraintLayout root, @NonNull TextView btnContinue,
      @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout cslProductOne,
      @NonNull ConstraintLayout cslProductTwo, @NonNull ImageView ivAnimate,
      @NonNull ImageView ivBack, @NonNull ImageView ivTop, @NonNull LinearLayout llPurchaseView,
      @NonNull PurchaseView purchaseMonthly, @NonNull PurchaseView purchaseWeekly,
      @NonNull PlayerView pvTop, @NonNull TextView tvPp, @NonNull TextView tvRestore,
      @NonNull TextView tvTou, @NonNull TextView tvVipContract) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.clHeader = clHeader;
    this.cslProductOne = cslProductOne;
    this.cslProductTwo = cslProductTwo;
    this.ivAnimate = ivAnimate;
    this.ivBack = ivBack;
    this.ivTop = ivTop;
    this.llPurchaseView = llPurchaseView;
    this.purchaseMonthly = purchaseMonthly;
    this.purchaseWeekly = purchaseWeekly;
    this.pvTop = pvTop;
    this.tvPp = tvPp;
    this.tvRestore = tvRestore;
    this.tvTou = tvTou;
    this.tvVipContract = tvVipContract;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, leaving the root without a container's layout params
    // until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent while
    // inflate still returns the root itself, which bind requires.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // With attachToParent true, the root is added as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so it always holds the last ID tried; after a break, that is
    // the missing one.
    int id;
    // With fifteen lookups, the labeled block avoids fifteen levels of nesting; any null jumps
    // straight to the error path.
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.csl_product_one;
      ConstraintLayout cslProductOne = ViewBindings.findChildViewById(rootView, id);
      if (cslProductOne == null) {
        break missingId;
      }

      id = R.id.csl_product_two;
      ConstraintLayout cslProductTwo = ViewBindings.findChildViewById(rootView, id);
      if (cslProductTwo == null) {
        break missingId;
      }

      id = R.id.iv_animate;
      ImageView ivAnimate = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimate == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_purchase_view;
      LinearLayout llPurchaseView = ViewBindings.findChildViewById(rootView, id);
      if (llPurchaseView == null) {
        break missingId;
      }

      // The two PurchaseView lookups run monthly first, then weekly; if both are absent, only
      // purchase_monthly is reported.
      id = R.id.purchase_monthly;
      PurchaseView purchaseMonthly = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMonthly == null) {
        break missingId;
      }

      id = R.id.purchase_weekly;
      PurchaseView purchaseWeekly = ViewBindings.findChildViewById(rootView, id);
      if (purchaseWeekly == null) {
        break missingId;
      }

      id = R.id.pv_top;
      PlayerView pvTop = ViewBindings.findChildViewById(rootView, id);
      if (pvTop == null) {
        break missingId;
      }

      id = R.id.tv_pp;
      TextView tvPp = ViewBindings.findChildViewById(rootView, id);
      if (tvPp == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_tou;
      TextView tvTou = ViewBindings.findChildViewById(rootView, id);
      if (tvTou == null) {
        break missingId;
      }

      id = R.id.tv_vip_contract;
      TextView tvVipContract = ViewBindings.findChildViewById(rootView, id);
      if (tvVipContract == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups succeeded; the top view of activity_purchase must be a
      // ConstraintLayout for this cast.
      return new PurchaseBinding((ConstraintLayout) rootView, btnContinue, clHeader, cslProductOne,
          cslProductTwo, ivAnimate, ivBack, ivTop, llPurchaseView, purchaseMonthly, purchaseWeekly,
          pvTop, tvPp, tvRestore, tvTou, tvVipContract);
    }
    // Example: if everything through pv_top is found but tv_pp is not, id holds R.id.tv_pp and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
