/*
 * Binds the transition template item layout, which holds a cover image and a badge image under a
 * ConstraintLayout root. inflate creates the item and hands it to bind. bind returns a binding
 * only when both children are found and otherwise throws a NullPointerException naming the missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransitionTemplateItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView ivEffectCover;

    @NonNull
    public final ImageView ivVip;

    /**
     * Stores the references unchecked. Only bind guarantees they are present and correctly typed.
     */
    public TransitionTemplateItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView ivEffectCover, @NonNull ImageView ivVip) {
        this.rootView = rootView;
        this.ivEffectCover = ivEffectCover;
        this.ivVip = ivVip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransitionTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached. With attachToParent false a list parent can attach the item
        // itself, and true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_transition_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransitionTemplateItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // If iv_effect_cover is missing, id is R.id.iv_effect_cover at the break, and iv_vip is
        // never looked up.
        missingId: {
            id = R.id.iv_effect_cover;
            ShapeableImageView ivEffectCover = ViewBindings.findChildViewById(rootView, id);
            if (ivEffectCover == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the item's root is not a
            // ConstraintLayout.
            return new TransitionTemplateItemBinding((ConstraintLayout) rootView, ivEffectCover,
                    ivVip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
