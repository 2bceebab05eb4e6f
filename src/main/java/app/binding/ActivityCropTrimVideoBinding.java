/*
 * Binds the activity_crop_trim_video layout to eleven typed child-view fields plus the root, so
 * callers reach those views without their own lookups. Either inflate overload turns the layout
 * into a view tree and hands its root to bind. bind finds each required child by id in a fixed
 * order, then either builds the binding or throws an exception that names the first id it could
 * not find. Every field is final and set only by the constructor, so a binding never changes after
 * bind returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.ClipImageView;

public final class ActivityCropTrimVideoBinding implements ViewBinding {

    /**
     * The same object getRoot returns; bind casts it to ConstraintLayout, so the layout's top
     * element must be that class or a subclass.
     */
    public final ConstraintLayout rootView;

    public final AspectRatioFrameLayout aflPreview;

    public final View border;

    public final ClipImageView clipRect;

    public final ConstraintLayout container;

    public final ImageView ivBack;

    public final View maskEnd;

    public final View maskStart;

    public final RecyclerView rvThumbs;

    public final TextureView surfaceView;

    public final TextView tvConfirm;

    public final TextView tvTotalDuration;

    /**
     * Stores the views as given without null checks; bind is the path that has already confirmed
     * every one was found, so calling this directly takes on that rule.
     */
    public ActivityCropTrimVideoBinding(ConstraintLayout rootView,
                                        AspectRatioFrameLayout aflPreview,
                                        View border, ClipImageView clipRect,
                                        ConstraintLayout container, ImageView ivBack,
                                        View maskEnd, View maskStart,
                                        RecyclerView rvThumbs,
                                        TextureView surfaceView,
                                        TextView tvConfirm,
                                        TextView tvTotalDuration) {
        this.rootView = rootView;
        this.aflPreview = aflPreview;
        this.border = border;
        this.clipRect = clipRect;
        this.container = container;
        this.ivBack = ivBack;
        this.maskEnd = maskEnd;
        this.maskStart = maskStart;
        this.rvThumbs = rvThumbs;
        this.surfaceView = surfaceView;
        this.tvConfirm = tvConfirm;
        this.tvTotalDuration = tvTotalDuration;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so the root gets no layout params from a parent and the
     * caller must place getRoot() in a hierarchy itself.
     */
    public static ActivityCropTrimVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCropTrimVideoBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToParent is never passed to the inflater, so it returns the layout's own root
        // rather than parent; a non-null parent still supplies layout params for that root, and
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_crop_trim_video, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Succeeds only when every listed id is found under rootView; lookups stop at the first miss,
     * so a layout lacking both border and tv_confirm reports only border.
     */
    public static ActivityCropTrimVideoBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        // Each break skips the return and lands on the error path after the block, with id still
        // holding the lookup that failed.
        missingId: {
            id = R.id.afl_preview;
            // A view with this id but of another class fails the cast with ClassCastException
            // before the null check can report it.
            AspectRatioFrameLayout aflPreview = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (aflPreview == null) {
                break missingId;
            }

            id = R.id.border;
            View border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.clip_rect;
            ClipImageView clipRect = (ClipImageView) ViewBindings.findChildViewById(rootView, id);
            if (clipRect == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.mask_end;
            View maskEnd = ViewBindings.findChildViewById(rootView, id);
            if (maskEnd == null) {
                break missingId;
            }

            id = R.id.mask_start;
            View maskStart = ViewBindings.findChildViewById(rootView, id);
            if (maskStart == null) {
                break missingId;
            }

            id = R.id.rv_thumbs;
            RecyclerView rvThumbs = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvThumbs == null) {
                break missingId;
            }

            id = R.id.surface_view;
            TextureView surfaceView = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_total_duration;
            TextView tvTotalDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTotalDuration == null) {
                break missingId;
            }

            // The root cast runs only after every child was found, so a root that is not a
            // ConstraintLayout surfaces as ClassCastException rather than as the missing-id
            // message.
            return new ActivityCropTrimVideoBinding((ConstraintLayout) rootView, aflPreview, border,
                    clipRect, container, ivBack, maskEnd, maskStart, rvThumbs, surfaceView,
                    tvConfirm, tvTotalDuration);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows the layout id instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required id is reported as a NullPointerException, so callers that
        // catch by type must expect that class here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
