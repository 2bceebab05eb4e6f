/*
 * Binds the item_user_topic_video layout, exposing nine required child views and the root as final
 * fields. The children are an aspect-ratio frame, an inner ConstraintLayout, a FrameLayout, three
 * image views and three text views. inflate turns the layout into a view tree and hands its root
 * to bind, which resolves each child by id in declaration order. bind then either builds the
 * binding or throws naming the first id it did not find. Only the three-argument inflate exists,
 * so callers always supply a parent and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ItemUserTopicVideoBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * Looked up by the container id beneath the root, so it is a different view from rootView.
     */
    public final AspectRatioFrameLayout container;

    public final ConstraintLayout cslContent;

    public final FrameLayout flVideoContainer;

    public final ImageView ivBg;

    public final ImageView ivPic;

    public final ImageView ivPlay;

    public final TextView tvAuthorName;

    /**
     * Declared as AppCompatTextView, so bind's cast needs the layout to produce that class or a
     * subclass at tv_cutout.
     */
    public final AppCompatTextView tvCutout;

    public final AppCompatTextView useCount;

    /**
     * Performs no null checks; bind has already confirmed all nine views before it calls this.
     */
    public ItemUserTopicVideoBinding(ConstraintLayout rootView,
                                     AspectRatioFrameLayout container,
                                     ConstraintLayout cslContent,
                                     FrameLayout flVideoContainer, ImageView ivBg,
                                     ImageView ivPic, ImageView ivPlay,
                                     TextView tvAuthorName, AppCompatTextView tvCutout,
                                     AppCompatTextView useCount) {
        this.rootView = rootView;
        this.container = container;
        this.cslContent = cslContent;
        this.flVideoContainer = flVideoContainer;
        this.ivBg = ivBg;
        this.ivPic = ivPic;
        this.ivPlay = ivPlay;
        this.tvAuthorName = tvAuthorName;
        this.tvCutout = tvCutout;
        this.useCount = useCount;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemUserTopicVideoBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates detached so that the layout root is returned; when attachToParent is true, the
        // addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.item_user_topic_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemUserTopicVideoBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            // Lookups begin here and follow field order; for a layout lacking both iv_play and
            // use_count, the message names only iv_play.
            id = R.id.container;
            AspectRatioFrameLayout container = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.csl_content;
            ConstraintLayout cslContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cslContent == null) {
                break missingId;
            }

            id = R.id.fl_video_container;
            FrameLayout flVideoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flVideoContainer == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_pic;
            ImageView ivPic = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPic == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.tv_author_name;
            TextView tvAuthorName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorName == null) {
                break missingId;
            }

            id = R.id.tv_cutout;
            AppCompatTextView tvCutout = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCutout == null) {
                break missingId;
            }

            id = R.id.use_count;
            // A view at use_count of another class throws ClassCastException from this cast rather
            // than the missing-id exception.
            AppCompatTextView useCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (useCount == null) {
                break missingId;
            }

            // All nine children passed their checks; the root cast is last, so a root that is not
            // a ConstraintLayout fails with ClassCastException.
            return new ItemUserTopicVideoBinding((ConstraintLayout) rootView, container, cslContent,
                    flVideoContainer, ivBg, ivPic, ivPlay, tvAuthorName, tvCutout, useCount);
        }
        // id still holds the last id tried, the one whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
