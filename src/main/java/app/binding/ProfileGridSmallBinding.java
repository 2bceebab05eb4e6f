/*
 * Binds item_profile_grid_small, a layout with a ConstraintLayout root and one ShapeableImageView
 * child under iv_avatar. It has the same shape as a sibling binding but inflates its own layout
 * resource. bind either returns the holder or throws when the avatar is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class ProfileGridSmallBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ShapeableImageView ivAvatar;

    public ProfileGridSmallBinding(ConstraintLayout rootView, ShapeableImageView ivAvatar) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileGridSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params because attachToRoot is false. The
        // explicit addView below does any attaching and fails on a null parent.
        View root = inflater.inflate(R.layout.item_profile_grid_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileGridSmallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_avatar;
            // Searches only beneath rootView, so an avatar id on the root itself would not be
            // found.
            ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            // Built only after the avatar lookup passes. A root that is not a ConstraintLayout
            // throws ClassCastException at the cast.
            return new ProfileGridSmallBinding((ConstraintLayout) rootView, ivAvatar);
        }
        // The id here is iv_avatar, the only lookup; its resource name goes into the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
