/*
 * Wraps the activity_purchase_portray layout: its root ConstraintLayout plus twelve child views,
 * including the AvatarPurchaseView pack1 and the header, back, next and VIP controls. Either
 * inflate overload inflates without attaching, adds the root to a parent only on request, and
 * passes the root to bind. bind resolves the twelve IDs in a fixed order and builds the object
 * only if every lookup returns a view; the first absent ID ends binding with a
 * NullPointerException that names it. Once built, the instance only exposes its final fields and
 * the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.AvatarPurchaseView;

public final class PortrayPurchaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Bound from the cl_header ID.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheckVip;

  @NonNull
  public final ImageView ivDiscount;

  /**
   * Typed as a ConstraintLayout despite its ll prefix, matching the view found under ll_get_vip.
   */
  @NonNull
  public final ConstraintLayout llGetVip;

  @NonNull
  public final LinearLayoutCompat llNext;

  @NonNull
  public final LinearLayoutCompat llPurchaseView;

  @NonNull
  public final AvatarPurchaseView pack1;

  @NonNull
  public final AppCompatTextView tvCostReasonDes;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleGetVip;

  public PortrayPurchaseBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout header,
      @NonNull ImageView ivBack, @NonNull ImageView ivCheckVip, @NonNull ImageView ivDiscount,
      @NonNull ConstraintLayout llGetVip, @NonNull LinearLayoutCompat llNext,
      @NonNull LinearLayoutCompat llPurchaseView, @NonNull AvatarPurchaseView pack1,
      @NonNull AppCompatTextView tvCostReasonDes, @NonNull AppCompatTextView tvNext,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleGetVip) {
    this.root = root;
    this.header = header;
    this.ivBack = ivBack;
    this.ivCheckVip = ivCheckVip;
    this.ivDiscount = ivDiscount;
    this.llGetVip = llGetVip;
    this.llNext = llNext;
    this.llPurchaseView = llPurchaseView;
    this.pack1 = pack1;
    this.tvCostReasonDes = tvCostReasonDes;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.tvTitleGetVip = tvTitleGetVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PortrayPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortrayPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns parent when attachToRoot is true, so false is passed to make sure bind gets
    // the layout's root; attaching follows below when requested.
    View root = inflater.inflate(R.layout.activity_purchase_portray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortrayPurchaseBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched, so the exception can name it once the block is left early.
    int id;
    // Every lookup either yields its view or breaks out of this block, so the constructor call
    // inside it runs only with twelve non-null views.
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_check_vip;
      ImageView ivCheckVip = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckVip == null) {
        break missingId;
      }

      id = R.id.iv_discount;
      ImageView ivDiscount = ViewBindings.findChildViewById(rootView, id);
      if (ivDiscount == null) {
        break missingId;
      }

      id = R.id.ll_get_vip;
      ConstraintLayout llGetVip = ViewBindings.findChildViewById(rootView, id);
      if (llGetVip == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayoutCompat llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.ll_purchase_view;
      LinearLayoutCompat llPurchaseView = ViewBindings.findChildViewById(rootView, id);
      if (llPurchaseView == null) {
        break missingId;
      }

      // The generic findChildViewById takes its return type from the variable, so a view under
      // pack1 of another class fails with ClassCastException rather than a null check.
      id = R.id.pack1;
      AvatarPurchaseView pack1 = ViewBindings.findChildViewById(rootView, id);
      if (pack1 == null) {
        break missingId;
      }

      id = R.id.tv_cost_reason_des;
      AppCompatTextView tvCostReasonDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCostReasonDes == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_get_vip;
      TextView tvTitleGetVip = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGetVip == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of activity_purchase_portray.
      return new PortrayPurchaseBinding((ConstraintLayout) rootView, header, ivBack, ivCheckVip,
          ivDiscount, llGetVip, llNext, llPurchaseView, pack1, tvCostReasonDes, tvNext, tvTitle,
          tvTitleGetVip);
    }
    // For example, if every view up to ll_next is found but ll_purchase_view is not, id is
    // R.id.ll_purchase_view here and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
