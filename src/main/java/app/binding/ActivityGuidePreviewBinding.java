/*
 * Holds typed references to the guide preview screen built from R.layout.activity_guide_preview:
 * an AspectRatioFrameLayout, a PlayerView, image views, a LinearLayout, a SeekBar and two text
 * views. inflate creates the tree and passes its root to bind. bind looks up the ten child views
 * in a fixed order and builds the binding only when every one is found. The root itself must be a
 * ConstraintLayout, since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the view
 * tree it was bound to.
 */
public final class ActivityGuidePreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AspectRatioFrameLayout aflPreview;
    /**
     * A ConstraintLayout found below the root under R.id.container; it is a different view from
     * rootView even though both are ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivPreview;
    @NonNull
    public final ImageView ivVideoControl;

    @NonNull
    public final LinearLayout llVideoControl;

    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final SeekBar seekBarVideoProgress;
    @NonNull
    public final TextView tvCurrentPosition;
    @NonNull
    public final TextView tvDuration;

    public ActivityGuidePreviewBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull AspectRatioFrameLayout aflPreview,
                                       @NonNull ConstraintLayout container,
                                       @NonNull ImageView ivBack,
                                       @NonNull ImageView ivPreview,
                                       @NonNull ImageView ivVideoControl,
                                       @NonNull LinearLayout llVideoControl,
                                       @NonNull PlayerView playerView,
                                       @NonNull SeekBar seekBarVideoProgress,
                                       @NonNull TextView tvCurrentPosition,
                                       @NonNull TextView tvDuration) {
        this.rootView = rootView;
        this.aflPreview = aflPreview;
        this.container = container;
        this.ivBack = ivBack;
        this.ivPreview = ivPreview;
        this.ivVideoControl = ivVideoControl;
        this.llVideoControl = llVideoControl;
        this.playerView = playerView;
        this.seekBarVideoProgress = seekBarVideoProgress;
        this.tvCurrentPosition = tvCurrentPosition;
        this.tvDuration = tvDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Short form with no parent: the root gets no parent-derived layout params and is left
     * unattached.
     */
    public static ActivityGuidePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGuidePreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The inflater is told not to attach, so root stays the layout's own root view. Attaching
        // is done below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_guide_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up children with ViewBindings.findChildViewById, which searches the root's descendants
     * rather than the root itself. Its generic result is assigned to each declared type, so a view
     * of a mismatched class fails with ClassCastException.
     */
    public static ActivityGuidePreviewBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID it is about to look up in id before it can break, so after the
        // labeled block id names the first missing view. For example, if iv_back and tv_duration
        // are both absent, the break happens at iv_back and the later lookups never run.
        missingId:
        {
            id = R.id.afl_preview;
            AspectRatioFrameLayout aflPreview = ViewBindings.findChildViewById(rootView, id);
            if (aflPreview == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.iv_video_control;
            ImageView ivVideoControl = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoControl == null) {
                break missingId;
            }

            id = R.id.ll_video_control;
            LinearLayout llVideoControl = ViewBindings.findChildViewById(rootView, id);
            if (llVideoControl == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.seek_bar_video_progress;
            SeekBar seekBarVideoProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekBarVideoProgress == null) {
                break missingId;
            }

            id = R.id.tv_current_position;
            TextView tvCurrentPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentPosition == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast of rootView throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityGuidePreviewBinding((ConstraintLayout) rootView, aflPreview,
                    container, ivBack, ivPreview, ivVideoControl, llVideoControl, playerView,
                    seekBarVideoProgress, tvCurrentPosition, tvDuration);
        }
        // Turns the numeric ID into its full resource name, in package:type/entry form, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
