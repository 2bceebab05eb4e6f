/*
 * Binds the music selection screen layout. It holds a header with back icon and title, a
 * RecyclerView list, empty-state views and an icon found under the id tv_extract_music_from_video.
 * The inflate overloads create the layout and pass its root to bind. bind finds eight children in
 * a fixed order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectMusicBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * clEmptyMusic and swipeTarget are independent fields. The binding does not switch between
     * them, so calling code must set their visibility when the list is or is not empty.
     */
    @NonNull
    public final ConstraintLayout clEmptyMusic;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivEmptyMusic;

    @NonNull
    public final RecyclerView swipeTarget;

    @NonNull
    public final TextView tvEmptyMusic;

    /**
     * Filled from the view with id tv_extract_music_from_video, looked up and stored as an
     * ImageView.
     */
    @NonNull
    public final ImageView ivExtractMusic;

    @NonNull
    public final TextView tvTitle;

    /**
     * The tvExtractMusicFromVideo argument is stored in ivExtractMusic. A hand-built binding must
     * pass the arguments in this parameter order.
     */
    public SelectMusicBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clEmptyMusic, @NonNull ConstraintLayout clHeader,
            @NonNull ImageView ivBack, @NonNull ImageView ivEmptyMusic,
            @NonNull RecyclerView swipeTarget, @NonNull TextView tvEmptyMusic,
            @NonNull ImageView tvExtractMusicFromVideo, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clEmptyMusic = clEmptyMusic;
        this.clHeader = clHeader;
        this.ivBack = ivBack;
        this.ivEmptyMusic = ivEmptyMusic;
        this.swipeTarget = swipeTarget;
        this.tvEmptyMusic = tvEmptyMusic;
        this.ivExtractMusic = tvExtractMusicFromVideo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's XML layout parameters are left unresolved until the view is
        // added elsewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. attachToParent true adds it afterwards and
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_select_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectMusicBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Lookups run in order. If swipe_target is missing, id holds R.id.swipe_target when the
        // break runs, and tv_empty_music onward are never searched.
        missingId: {
            id = R.id.cl_empty_music;
            ConstraintLayout clEmptyMusic = ViewBindings.findChildViewById(rootView, id);
            if (clEmptyMusic == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_empty_music;
            ImageView ivEmptyMusic = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyMusic == null) {
                break missingId;
            }

            id = R.id.swipe_target;
            RecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
            if (swipeTarget == null) {
                break missingId;
            }

            id = R.id.tv_empty_music;
            TextView tvEmptyMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMusic == null) {
                break missingId;
            }

            id = R.id.tv_extract_music_from_video;
            // The result is cast to ImageView on assignment, so the view under this id must be an
            // ImageView or a subclass, or ClassCastException is thrown.
            ImageView tvExtractMusicFromVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvExtractMusicFromVideo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new SelectMusicBinding((ConstraintLayout) rootView, clEmptyMusic, clHeader,
                    ivBack, ivEmptyMusic, swipeTarget, tvEmptyMusic, tvExtractMusicFromVideo,
                    tvTitle);
        }
        // getResourceName renders the recorded id as package:type/entry so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
