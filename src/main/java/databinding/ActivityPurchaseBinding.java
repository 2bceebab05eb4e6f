/*
 * Binds the views of activity_purchase, the VIP purchase screen, for direct field access. inflate
 * creates the layout and bind collects its ten required children by id in a fixed order. If any
 * child is absent, bind throws with that child's resource name. The two PurchaseView fields hold
 * the offered goods.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talvavia.ninjiaslideshow.views.PurchaseView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

/**
 * Wraps activity_purchase: the VIP offer with two goods.
 */
public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View btnHidden;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final TextView contactLink;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final PurchaseView purchaseFirst;

  @NonNull
  public final PurchaseView purchaseMonthly;

  @NonNull
  public final TextView termsLink;

  public ActivityPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull View btnHidden, @NonNull TextView btnPurchase, @NonNull TextView contactLink,
      @NonNull ImageView ivVipIcon, @NonNull PlayerView playerView, @NonNull TextView privacyLink,
      @NonNull PurchaseView purchaseFirst, @NonNull PurchaseView purchaseMonthly,
      @NonNull TextView termsLink) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnHidden = btnHidden;
    this.btnPurchase = btnPurchase;
    this.contactLink = contactLink;
    this.ivVipIcon = ivVipIcon;
    this.playerView = playerView;
    this.privacyLink = privacyLink;
    this.purchaseFirst = purchaseFirst;
    this.purchaseMonthly = purchaseMonthly;
    this.termsLink = termsLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so this overload never attaches the view and cannot hit the
    // addView call.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind sees the inflated root; the parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup; id keeps the last id tried,
    // so the error names the first missing child in this order.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_hidden;
      View btnHidden = ViewBindings.findChildViewById(rootView, id);
      if (btnHidden == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.contact_link;
      TextView contactLink = ViewBindings.findChildViewById(rootView, id);
      if (contactLink == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.player_view;
      // findChildViewById is generic, so the result is taken as a PlayerView without a check; a
      // different class under player_view would fail at the assignment.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.purchase_first;
      PurchaseView purchaseFirst = ViewBindings.findChildViewById(rootView, id);
      if (purchaseFirst == null) {
        break missingId;
      }

      id = R.id.purchase_monthly;
      PurchaseView purchaseMonthly = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMonthly == null) {
        break missingId;
      }

      id = R.id.terms_link;
      TextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      // Reached only when all ten children were found.
      return new ActivityPurchaseBinding((ConstraintLayout) rootView, btnClose, btnHidden,
          btnPurchase, contactLink, ivVipIcon, playerView, privacyLink, purchaseFirst,
          purchaseMonthly, termsLink);
    }
    // Turns the failing id into its full resource name, for example the entry terms_link when that
    // is the only child missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
