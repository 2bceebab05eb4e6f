/*
 * Binds the user topic preview screen from R.layout.activity_user_topic_preview. The bound views
 * are an SVGAImageView, a PlayerView, an AspectRatioFrameLayout, a CustomRecyclerView, a
 * TemplateDownloadView, a Group, image and text views, a header ConstraintLayout and three plain
 * overlay views. inflate builds the tree, and bind resolves the sixteen children by ID in a fixed
 * order, failing with a NullPointerException that names the first absent one. Only when all are
 * present does bind wrap the root, which must be a ConstraintLayout, together with the children in
 * a binding whose fields never change.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;
import com.talvavia.ninjiaslideshow.views.TemplateDownloadView;

/**
 * Field types mirror what bind assigns. If a view's class changes in the layout, the field, the
 * constructor parameter and the local variable in bind must change together, or bind fails with
 * ClassCastException.
 */
public final class ActivityUserTopicPreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SVGAImageView animation;
    /**
     * Plain View fields such as this one accept any view class found under their ID.
     */
    @NonNull
    public final View bgBottom;
    @NonNull
    public final ConstraintLayout clHeader;
    /**
     * Here R.id.container is an AspectRatioFrameLayout, unlike the same ID in
     * ActivityGuidePreviewBinding, where it is a ConstraintLayout; each binding's types follow
     * only its own layout.
     */
    @NonNull
    public final AspectRatioFrameLayout container;
    @NonNull
    public final TemplateDownloadView downloadView;
    @NonNull
    public final PlayerView effectPlayerView;
    /**
     * A ConstraintLayout Group applies its visibility to the views it references; it is found and
     * stored here like any other view.
     */
    @NonNull
    public final Group groupGuide;
    @NonNull
    public final View guideMask;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivReport;
    @NonNull
    public final LinearLayoutCompat llMaterial;
    @NonNull
    public final View replaceMask;
    /**
     * CustomRecyclerView and TemplateDownloadView are project view classes; bind only requires the
     * view found under the ID to be an instance of them.
     */
    @NonNull
    public final CustomRecyclerView rvTemplateVideo;
    @NonNull
    public final AppCompatTextView tvAuthorName;
    @NonNull
    public final TextView tvGuideSwipe;
    @NonNull
    public final TextView tvTitle;

    /**
     * Takes views that are already resolved and does no lookup or checks, so a direct caller must
     * supply the matching views itself.
     */
    public ActivityUserTopicPreviewBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull SVGAImageView animation,
                                           @NonNull View bgBottom,
                                           @NonNull ConstraintLayout clHeader,
                                           @NonNull AspectRatioFrameLayout container,
                                           @NonNull TemplateDownloadView downloadView,
                                           @NonNull PlayerView effectPlayerView,
                                           @NonNull Group groupGuide,
                                           @NonNull View guideMask,
                                           @NonNull ImageView ivBack,
                                           @NonNull ImageView ivReport,
                                           @NonNull LinearLayoutCompat llMaterial,
                                           @NonNull View replaceMask,
                                           @NonNull CustomRecyclerView rvTemplateVideo,
                                           @NonNull AppCompatTextView tvAuthorName,
                                           @NonNull TextView tvGuideSwipe,
                                           @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.animation = animation;
        this.bgBottom = bgBottom;
        this.clHeader = clHeader;
        this.container = container;
        this.downloadView = downloadView;
        this.effectPlayerView = effectPlayerView;
        this.groupGuide = groupGuide;
        this.guideMask = guideMask;
        this.ivBack = ivBack;
        this.ivReport = ivReport;
        this.llMaterial = llMaterial;
        this.replaceMask = replaceMask;
        this.rvTemplateVideo = rvTemplateVideo;
        this.tvAuthorName = tvAuthorName;
        this.tvGuideSwipe = tvGuideSwipe;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root gets no parent-derived layout
     * params.
     */
    public static ActivityUserTopicPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * otherwise. The inflater itself never attaches.
     */
    public static ActivityUserTopicPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_topic_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, if guide_mask is missing, animation through group_guide are found and the break
     * leaves id set to R.id.guide_mask. iv_back and every later ID are then not looked up.
     */
    public static ActivityUserTopicPreviewBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup rather than after, because the code following the
        // block reads it to report which view was missing.
        missingId:
        {
            id = R.id.animation;
            SVGAImageView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = R.id.bg_bottom;
            View bgBottom = ViewBindings.findChildViewById(rootView, id);
            if (bgBottom == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.container;
            AspectRatioFrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.download_view;
            TemplateDownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
            if (downloadView == null) {
                break missingId;
            }

            id = R.id.effect_player_view;
            PlayerView effectPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (effectPlayerView == null) {
                break missingId;
            }

            id = R.id.group_guide;
            Group groupGuide = ViewBindings.findChildViewById(rootView, id);
            if (groupGuide == null) {
                break missingId;
            }

            id = R.id.guide_mask;
            View guideMask = ViewBindings.findChildViewById(rootView, id);
            if (guideMask == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_report;
            ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
            if (ivReport == null) {
                break missingId;
            }

            id = R.id.ll_material;
            LinearLayoutCompat llMaterial = ViewBindings.findChildViewById(rootView, id);
            if (llMaterial == null) {
                break missingId;
            }

            id = R.id.replace_mask;
            View replaceMask = ViewBindings.findChildViewById(rootView, id);
            if (replaceMask == null) {
                break missingId;
            }

            id = R.id.rv_template_video;
            CustomRecyclerView rvTemplateVideo = ViewBindings.findChildViewById(rootView, id);
            if (rvTemplateVideo == null) {
                break missingId;
            }

            id = R.id.tv_author_name;
            AppCompatTextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorName == null) {
                break missingId;
            }

            id = R.id.tv_guide_swipe;
            TextView tvGuideSwipe = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideSwipe == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast applies to the root passed in, not to a looked-up child,
            // so a root of another class fails here only after all lookups have succeeded.
            return new ActivityUserTopicPreviewBinding((ConstraintLayout) rootView, animation, bgBottom,
                    clHeader, container, downloadView, effectPlayerView, groupGuide, guideMask,
                    ivBack, ivReport, llMaterial, replaceMask, rvTemplateVideo, tvAuthorName,
                    tvGuideSwipe, tvTitle);
        }
        // Resolves the numeric ID held in id to a name of the form package:id/entry for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
