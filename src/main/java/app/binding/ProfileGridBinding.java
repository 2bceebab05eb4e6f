/*
 * Binds the item_profile_grid layout, whose ConstraintLayout root holds one ShapeableImageView.
 * inflate builds the view and passes it to bind. bind returns the holder or throws a
 * NullPointerException naming iv_avatar when that child is absent.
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
public final class ProfileGridBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ShapeableImageView ivAvatar;

    public ProfileGridBinding(ConstraintLayout rootView, ShapeableImageView ivAvatar) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the layout root is returned, then adds it to parent only on
        // request. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_profile_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileGridBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            // The single lookup succeeded; the cast requires the root to be a ConstraintLayout.
            return new ProfileGridBinding((ConstraintLayout) rootView, ivAvatar);
        }
        // Reached when iv_avatar is not found below rootView, in which case id still holds its
        // value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
