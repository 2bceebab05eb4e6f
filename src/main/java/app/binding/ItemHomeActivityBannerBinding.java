/*
 * Binds the item_home_activity_banner layout: one required ShapeableImageView under a
 * ConstraintLayout root. The root is exposed twice, as rootView and as bannerContainer, and both
 * refer to the same object. Only the three-argument inflate exists, and it passes the inflated
 * root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ItemHomeActivityBannerBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ShapeableImageView ivCover;

    /**
     * Not looked up by id: bind sets it to the root view itself, so it is always the same object
     * as rootView.
     */
    public final ConstraintLayout bannerContainer;

    public ItemHomeActivityBannerBinding(ConstraintLayout rootView,
                                         ShapeableImageView ivCover,
                                         ConstraintLayout bannerContainer) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemHomeActivityBannerBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_home_activity_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHomeActivityBannerBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            // id is assigned inside the call argument so that the error path below can still name
            // it when the lookup returns null.
            ShapeableImageView ivCover = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_cover);
            if (ivCover == null) {
                break missingId;
            }

            // The root itself serves as the container, so this cast needs no lookup or null check;
            // a root of another type throws ClassCastException here.
            ConstraintLayout bannerContainer = (ConstraintLayout) rootView;

            return new ItemHomeActivityBannerBinding((ConstraintLayout) rootView, ivCover,
                    bannerContainer);
        }
        // iv_cover is the only id that can reach this point, since bannerContainer needs no
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
