/*
 * Binds the transition list item layout: a cover image, a selection container, a badge image, a
 * download progress view and a name text. inflate creates the layout and hands it to bind. bind
 * looks up the five children in a fixed order and returns a binding only when all of them exist. A
 * missing child ends the search with a NullPointerException naming its id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.TemplateInnerDownloadView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTransitionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout inside the root, held separately from rootView. The binding sets no state
     * on it, so any selected look must be applied by calling code.
     */
    @NonNull
    public final ConstraintLayout cslSelected;

    /**
     * ShapeableImageView, from Material Components, clips its image to the shape appearance it is
     * given, such as rounded corners set in the layout.
     */
    @NonNull
    public final ShapeableImageView ivEffectCover;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final TemplateInnerDownloadView progress;

    @NonNull
    public final TextView tvName;

    public ItemTransitionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cslSelected, @NonNull ShapeableImageView ivEffectCover,
            @NonNull ImageView ivVip, @NonNull TemplateInnerDownloadView progress,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.cslSelected = cslSelected;
        this.ivEffectCover = ivEffectCover;
        this.ivVip = ivVip;
        this.progress = progress;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTransitionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand if asked. For list items attachToParent must
        // stay false, and true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_transition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTransitionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // If csl_selected and iv_effect_cover resolve but iv_vip does not, id equals R.id.iv_vip
        // at the break. The progress and tv_name lookups are skipped.
        missingId: {
            id = R.id.csl_selected;
            ConstraintLayout cslSelected = ViewBindings.findChildViewById(rootView, id);
            if (cslSelected == null) {
                break missingId;
            }

            id = R.id.iv_effect_cover;
            ShapeableImageView ivEffectCover = ViewBindings.findChildViewById(rootView, id);
            if (ivEffectCover == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.progress;
            // The cast to TemplateInnerDownloadView happens on assignment, so a view of another
            // class under this id throws ClassCastException.
            TemplateInnerDownloadView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws after all children were
            // found.
            return new ItemTransitionBinding((ConstraintLayout) rootView, cslSelected,
                    ivEffectCover, ivVip, progress, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
