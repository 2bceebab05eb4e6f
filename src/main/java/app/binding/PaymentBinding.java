/*
 * Holds typed references to the children of one layout whose root is a ConstraintLayout. The
 * caller passes an already inflated root view to bind. bind looks up twelve child ids in a fixed
 * order and either builds the holder or throws, naming the first id it did not find. Every field
 * is final and set once in the constructor, so an instance stays tied to the view tree it was
 * bound from.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class PaymentBinding implements ViewBinding {
    /**
     * Same object that bind received and getRoot returns; every other field is a view found
     * somewhere beneath it.
     */
    public final ConstraintLayout rootView;

    public final ConstraintLayout cslContainer;

    /**
     * A ConstraintLayout Group applies a visibility change to every view it references. Toggling
     * groupNormal or groupVip therefore shows or hides that whole set at once.
     */
    public final Group groupNormal;

    public final Group groupVip;

    public final ImageView ivCheck;

    public final View line;

    public final TextView tvPayDes;

    public final TextView tvPayTitle;

    public final TextView tvSymbol;

    public final TextView tvSymbolVip;

    public final TextView tvTotalPrice;

    public final TextView tvTotalPriceVip;

    public final TextView tvTotalPriceVipOrigin;

    /**
     * Does no checking of its own. Only bind guarantees that none of these views is null, so
     * building an instance directly can leave null fields.
     */
    public PaymentBinding(ConstraintLayout rootView, ConstraintLayout cslContainer,
            Group groupNormal, Group groupVip, ImageView ivCheck, View line, TextView tvPayDes,
            TextView tvPayTitle, TextView tvSymbol, TextView tvSymbolVip, TextView tvTotalPrice,
            TextView tvTotalPriceVip, TextView tvTotalPriceVipOrigin) {
        this.rootView = rootView;
        this.cslContainer = cslContainer;
        this.groupNormal = groupNormal;
        this.groupVip = groupVip;
        this.ivCheck = ivCheck;
        this.line = line;
        this.tvPayDes = tvPayDes;
        this.tvPayTitle = tvPayTitle;
        this.tvSymbol = tvSymbol;
        this.tvSymbolVip = tvSymbolVip;
        this.tvTotalPrice = tvTotalPrice;
        this.tvTotalPriceVip = tvTotalPriceVip;
        this.tvTotalPriceVipOrigin = tvTotalPriceVipOrigin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup most recently attempted. After a break, it still names
        // the view that was absent.
        int id;
        // Each failed lookup breaks to the end of this labelled block. The return inside is
        // reached only when all twelve lookups succeed.
        missingId: {
            id = R.id.csl_container;
            // findChildViewById searches below rootView and skips rootView itself, so a matching
            // id on the root would not count.
            ConstraintLayout cslContainer = ViewBindings.findChildViewById(rootView, id);
            if (cslContainer == null) {
                break missingId;
            }

            id = R.id.group_normal;
            Group groupNormal = ViewBindings.findChildViewById(rootView, id);
            if (groupNormal == null) {
                break missingId;
            }

            id = R.id.group_vip;
            Group groupVip = ViewBindings.findChildViewById(rootView, id);
            if (groupVip == null) {
                break missingId;
            }

            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tv_pay_des;
            TextView tvPayDes = ViewBindings.findChildViewById(rootView, id);
            if (tvPayDes == null) {
                break missingId;
            }

            id = R.id.tv_pay_title;
            TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTitle == null) {
                break missingId;
            }

            id = R.id.tv_symbol;
            TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvSymbol == null) {
                break missingId;
            }

            id = R.id.tv_symbol_vip;
            TextView tvSymbolVip = ViewBindings.findChildViewById(rootView, id);
            if (tvSymbolVip == null) {
                break missingId;
            }

            id = R.id.tv_total_price;
            TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPrice == null) {
                break missingId;
            }

            id = R.id.tv_total_price_vip;
            TextView tvTotalPriceVip = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPriceVip == null) {
                break missingId;
            }

            id = R.id.tv_total_price_vip_origin;
            TextView tvTotalPriceVipOrigin = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPriceVipOrigin == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
            // ClassCastException here, even though every lookup passed.
            return new PaymentBinding((ConstraintLayout) rootView, cslContainer, groupNormal,
                    groupVip, ivCheck, line, tvPayDes, tvPayTitle, tvSymbol, tvSymbolVip,
                    tvTotalPrice, tvTotalPriceVip, tvTotalPriceVipOrigin);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so a missing tv_symbol_vip appears in the message by name
        // rather than as a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
