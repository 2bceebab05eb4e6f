/*
 * Binds the views of the media crop screen layout. It holds a crop view, a clip overlay, a video
 * texture inside an aspect-ratio frame, two recycler lists, visibility groups and header controls.
 * The inflate overloads create the layout and hand its root to bind. bind resolves nineteen
 * children by id in a fixed order and builds the binding only when all of them are found. The
 * first missing id stops the search and is reported by resource name in a NullPointerException, so
 * a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.ClipImageView;
import com.yalantis.ucrop.view.UCropView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropMediaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * AspectRatioFrameLayout, from the ExoPlayer UI module, sizes its content to an aspect ratio
     * it is given, so the preview keeps its proportions inside whatever space the layout allows.
     */
    @NonNull
    public final AspectRatioFrameLayout aflPreview;

    @NonNull
    public final View border;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final ClipImageView clipRect;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout flVideo;

    /**
     * Group is a ConstraintLayout helper that draws nothing itself. Setting its visibility applies
     * that visibility to every view it references, so a whole set of views can be shown or hidden
     * with one call.
     */
    @NonNull
    public final Group groupImage;

    /**
     * A second Group, toggled independently of groupImage. If a view is referenced by both groups,
     * whichever visibility is set last decides what it shows.
     */
    @NonNull
    public final Group groupThumbnail;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivFlip;

    @NonNull
    public final ImageView ivReset;

    @NonNull
    public final ImageView ivRotate;

    @NonNull
    public final View maskEnd;

    @NonNull
    public final View maskStart;

    /**
     * rvMedias and rvThumbs are two separate RecyclerViews. The binding attaches no adapter or
     * layout manager to either, so both must be configured before they show anything.
     */
    @NonNull
    public final RecyclerView rvMedias;

    @NonNull
    public final RecyclerView rvThumbs;

    /**
     * Typed as TextureView. Its SurfaceTexture becomes available only after the view is attached
     * to a window, so any rendering into it must wait for the surface-texture listener callback.
     */
    @NonNull
    public final TextureView surfaceView;

    @NonNull
    public final TextView tvTotalDuration;

    @NonNull
    public final UCropView ucrop;

    /**
     * Takes the root first, then the children in the same order bind finds them. References are
     * stored unchecked, so only bind guarantees they are non-null and of the layout's actual
     * types.
     */
    public CropMediaBinding(@NonNull ConstraintLayout rootView,
            @NonNull AspectRatioFrameLayout aflPreview, @NonNull View border,
            @NonNull ConstraintLayout clHeader, @NonNull ClipImageView clipRect,
            @NonNull FrameLayout container, @NonNull FrameLayout flVideo,
            @NonNull Group groupImage, @NonNull Group groupThumbnail, @NonNull ImageView ivBack,
            @NonNull ImageView ivFlip, @NonNull ImageView ivReset, @NonNull ImageView ivRotate,
            @NonNull View maskEnd, @NonNull View maskStart, @NonNull RecyclerView rvMedias,
            @NonNull RecyclerView rvThumbs, @NonNull TextureView surfaceView,
            @NonNull TextView tvTotalDuration, @NonNull UCropView ucrop) {
        this.rootView = rootView;
        this.aflPreview = aflPreview;
        this.border = border;
        this.clHeader = clHeader;
        this.clipRect = clipRect;
        this.container = container;
        this.flVideo = flVideo;
        this.groupImage = groupImage;
        this.groupThumbnail = groupThumbnail;
        this.ivBack = ivBack;
        this.ivFlip = ivFlip;
        this.ivReset = ivReset;
        this.ivRotate = ivRotate;
        this.maskEnd = maskEnd;
        this.maskStart = maskStart;
        this.rvMedias = rvMedias;
        this.rvThumbs = rvThumbs;
        this.surfaceView = surfaceView;
        this.tvTotalDuration = tvTotalDuration;
        this.ucrop = ucrop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CropMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved until the view is
        // later added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView keeps parent-derived layout parameters while
        // deciding attachment here. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_crop_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CropMediaBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // With nineteen lookups, only the first failure is ever reported. For example, if both
        // mask_end and rv_thumbs are missing, id holds R.id.mask_end when the break runs, because
        // mask_end is searched earlier, and rv_thumbs is never checked.
        missingId: {
            id = R.id.afl_preview;
            // The generic result is cast to the declared type on assignment. A view that has this
            // id but a different class raises ClassCastException here instead of reaching the null
            // check.
            AspectRatioFrameLayout aflPreview = ViewBindings.findChildViewById(rootView, id);
            if (aflPreview == null) {
                break missingId;
            }

            id = R.id.border;
            View border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.clip_rect;
            ClipImageView clipRect = ViewBindings.findChildViewById(rootView, id);
            if (clipRect == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.fl_video;
            FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
            if (flVideo == null) {
                break missingId;
            }

            id = R.id.group_image;
            Group groupImage = ViewBindings.findChildViewById(rootView, id);
            if (groupImage == null) {
                break missingId;
            }

            id = R.id.group_thumbnail;
            Group groupThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (groupThumbnail == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_flip;
            ImageView ivFlip = ViewBindings.findChildViewById(rootView, id);
            if (ivFlip == null) {
                break missingId;
            }

            id = R.id.iv_reset;
            ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
            if (ivReset == null) {
                break missingId;
            }

            id = R.id.iv_rotate;
            ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
            if (ivRotate == null) {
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

            id = R.id.rv_medias;
            RecyclerView rvMedias = ViewBindings.findChildViewById(rootView, id);
            if (rvMedias == null) {
                break missingId;
            }

            id = R.id.rv_thumbs;
            RecyclerView rvThumbs = ViewBindings.findChildViewById(rootView, id);
            if (rvThumbs == null) {
                break missingId;
            }

            id = R.id.surface_view;
            TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_total_duration;
            TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalDuration == null) {
                break missingId;
            }

            id = R.id.ucrop;
            UCropView ucrop = ViewBindings.findChildViewById(rootView, id);
            if (ucrop == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout. Inflating any layout whose root is
            // another type throws ClassCastException at this point, after all the child lookups
            // have succeeded.
            return new CropMediaBinding((ConstraintLayout) rootView, aflPreview, border, clHeader,
                    clipRect, container, flVideo, groupImage, groupThumbnail, ivBack, ivFlip,
                    ivReset, ivRotate, maskEnd, maskStart, rvMedias, rvThumbs, surfaceView,
                    tvTotalDuration, ucrop);
        }
        // getResourceName converts the recorded int id to its package:type/entry name. The thrown
        // message then names the view to add to the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
