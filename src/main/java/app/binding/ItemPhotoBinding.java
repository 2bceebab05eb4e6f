/*
 * Binds one item layout from R.layout.item_photo: a ShapeableImageView, two image views, two text
 * views, a mask view and two Guidelines. inflate builds the item, and bind resolves the eight
 * children in order. bind returns a binding over the ConstraintLayout root only when every lookup
 * succeeds; otherwise it throws a NullPointerException with the resource name of the first missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ItemPhotoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Guidelines are bound like ordinary views, so both must carry their IDs in the layout even
     * though they only position other views.
     */
    @NonNull
    public final Guideline horizontalGuide;
    @NonNull
    public final ShapeableImageView ivPhoto;
    @NonNull
    public final ImageView ivPreview;
    /**
     * Holds a TextView. The view under R.id.iv_selected_state is assigned as a TextView, so a view
     * of another class there fails with ClassCastException in bind.
     */
    @NonNull
    public final TextView ivSelectedState;
    @NonNull
    public final ImageView ivSize;
    @NonNull
    public final TextView tvVideoDuration;
    @NonNull
    public final Guideline verticalGuide;
    /**
     * A plain View, so any view class under R.id.view_mask is accepted.
     */
    @NonNull
    public final View viewMask;

    public ItemPhotoBinding(@NonNull ConstraintLayout rootView,
                            @NonNull Guideline horizontalGuide,
                            @NonNull ShapeableImageView ivPhoto,
                            @NonNull ImageView ivPreview,
                            @NonNull TextView ivSelectedState,
                            @NonNull ImageView ivSize,
                            @NonNull TextView tvVideoDuration,
                            @NonNull Guideline verticalGuide,
                            @NonNull View viewMask) {
        this.rootView = rootView;
        this.horizontalGuide = horizontalGuide;
        this.ivPhoto = ivPhoto;
        this.ivPreview = ivPreview;
        this.ivSelectedState = ivSelectedState;
        this.ivSize = ivSize;
        this.tvVideoDuration = tvVideoDuration;
        this.verticalGuide = verticalGuide;
        this.viewMask = viewMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent false the item is returned detached but with layout params from parent.
     * With true it is added to parent, which must then be non-null.
     */
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPhotoBinding bind(@NonNull View rootView) {
        int id;
        // Checks run horizontal_guide, iv_photo, iv_preview, iv_selected_state, iv_size,
        // tv_video_duration, vertical_guide, then view_mask. In a layout lacking both guidelines,
        // id stops at R.id.horizontal_guide and vertical_guide is never checked.
        missingId:
        {
            id = R.id.horizontal_guide;
            Guideline horizontalGuide = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuide == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            ShapeableImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.iv_selected_state;
            TextView ivSelectedState = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectedState == null) {
                break missingId;
            }

            id = R.id.iv_size;
            ImageView ivSize = ViewBindings.findChildViewById(rootView, id);
            if (ivSize == null) {
                break missingId;
            }

            id = R.id.tv_video_duration;
            TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDuration == null) {
                break missingId;
            }

            id = R.id.vertical_guide;
            Guideline verticalGuide = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuide == null) {
                break missingId;
            }

            id = R.id.view_mask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }

            // Reaching this line means all eight children were found; the cast of rootView is the
            // last check.
            return new ItemPhotoBinding((ConstraintLayout) rootView, horizontalGuide, ivPhoto,
                    ivPreview, ivSelectedState, ivSize, tvVideoDuration, verticalGuide, viewMask);
        }
        // The root view's resources look up the numeric ID, giving a name in package:id/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
