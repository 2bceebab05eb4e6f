/*
 * Binds the music editing panel layout, which holds operation buttons, a trim view, a volume seek
 * bar with its text label, a title and a close icon. Only the three-argument inflate is offered,
 * so every caller decides the parent and whether to attach. That method hands the root to bind,
 * which finds thirteen children in a fixed order. The binding is built only when every child is
 * present. Otherwise bind throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.DrawableTextView;
import com.talvavia.ninjiaslideshow.views.MusicEditView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditMusicBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A child ConstraintLayout found by id, separate from rootView, which bind takes as the layout
     * root itself. Changing this panel's visibility leaves the root and its other children as they
     * are.
     */
    @NonNull
    public final ConstraintLayout activePanel;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final LinearLayoutCompat llOp;

    @NonNull
    public final ConstraintLayout llVolume;

    /**
     * MusicEditView is a project view type looked up under the id music_trim_view. The binding
     * only holds it and sets no listener on it.
     */
    @NonNull
    public final MusicEditView musicTrimView;

    /**
     * The binding sets no change listener. The seek bar and tvVolumeSeekProgress stay in step only
     * if calling code updates the text whenever the progress changes.
     */
    @NonNull
    public final SeekBar seekBarVolumeProgress;

    @NonNull
    public final DrawableTextView tvDelete;

    @NonNull
    public final DrawableTextView tvReplace;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final DrawableTextView tvTrim;

    @NonNull
    public final DrawableTextView tvVolume;

    @NonNull
    public final TextView tvVolumeSeekProgress;

    @NonNull
    public final TextView volumeHeadDes;

    /**
     * Stores the references as given without checks. A binding built here by hand carries none of
     * the presence guarantees that bind gives.
     */
    public EditMusicBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
            @NonNull LinearLayoutCompat llOp, @NonNull ConstraintLayout llVolume,
            @NonNull MusicEditView musicTrimView, @NonNull SeekBar seekBarVolumeProgress,
            @NonNull DrawableTextView tvDelete, @NonNull DrawableTextView tvReplace,
            @NonNull AppCompatTextView tvTitle, @NonNull DrawableTextView tvTrim,
            @NonNull DrawableTextView tvVolume, @NonNull TextView tvVolumeSeekProgress,
            @NonNull TextView volumeHeadDes) {
        this.rootView = rootView;
        this.activePanel = activePanel;
        this.ivClose = ivClose;
        this.llOp = llOp;
        this.llVolume = llVolume;
        this.musicTrimView = musicTrimView;
        this.seekBarVolumeProgress = seekBarVolumeProgress;
        this.tvDelete = tvDelete;
        this.tvReplace = tvReplace;
        this.tvTitle = tvTitle;
        this.tvTrim = tvTrim;
        this.tvVolume = tvVolume;
        this.tvVolumeSeekProgress = tvVolumeSeekProgress;
        this.volumeHeadDes = volumeHeadDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand. A non-null parent still supplies
        // layout parameters, and attachToParent true requires that parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_edit_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditMusicBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Each step sets id before its lookup, so a break leaves it naming the failed view. For
        // example, if ll_volume is missing, id equals R.id.ll_volume and music_trim_view and every
        // later lookup are skipped.
        missingId: {
            id = R.id.active_panel;
            ConstraintLayout activePanel = ViewBindings.findChildViewById(rootView, id);
            if (activePanel == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_op;
            LinearLayoutCompat llOp = ViewBindings.findChildViewById(rootView, id);
            if (llOp == null) {
                break missingId;
            }

            id = R.id.ll_volume;
            ConstraintLayout llVolume = ViewBindings.findChildViewById(rootView, id);
            if (llVolume == null) {
                break missingId;
            }

            id = R.id.music_trim_view;
            // The lookup result is cast to the declared type on assignment. A view with this id
            // but another class throws ClassCastException before the null check.
            MusicEditView musicTrimView = ViewBindings.findChildViewById(rootView, id);
            if (musicTrimView == null) {
                break missingId;
            }

            id = R.id.seek_bar_volume_progress;
            SeekBar seekBarVolumeProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekBarVolumeProgress == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            DrawableTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_replace;
            DrawableTextView tvReplace = ViewBindings.findChildViewById(rootView, id);
            if (tvReplace == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_trim;
            DrawableTextView tvTrim = ViewBindings.findChildViewById(rootView, id);
            if (tvTrim == null) {
                break missingId;
            }

            id = R.id.tv_volume;
            DrawableTextView tvVolume = ViewBindings.findChildViewById(rootView, id);
            if (tvVolume == null) {
                break missingId;
            }

            id = R.id.tv_volume_seek_progress;
            TextView tvVolumeSeekProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvVolumeSeekProgress == null) {
                break missingId;
            }

            id = R.id.volume_head_des;
            TextView volumeHeadDes = ViewBindings.findChildViewById(rootView, id);
            if (volumeHeadDes == null) {
                break missingId;
            }

            // Fails with ClassCastException if the inflated root is not a ConstraintLayout, even
            // after all thirteen children were found.
            return new EditMusicBinding((ConstraintLayout) rootView, activePanel, ivClose, llOp,
                    llVolume, musicTrimView, seekBarVolumeProgress, tvDelete, tvReplace, tvTitle,
                    tvTrim, tvVolume, tvVolumeSeekProgress, volumeHeadDes);
        }
        // getResourceName gives the package:type/entry form of the recorded id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
