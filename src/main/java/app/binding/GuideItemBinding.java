/*
 * Binds the guide list item layout: a guide text and a right arrow icon under a ConstraintLayout
 * root. inflate creates the item and passes it to bind. bind returns a binding only when both
 * children are found and otherwise throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRightArrow;

    @NonNull
    public final AppCompatTextView tvGuide;

    public GuideItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRightArrow,
            @NonNull AppCompatTextView tvGuide) {
        this.rootView = rootView;
        this.ivRightArrow = ivRightArrow;
        this.tvGuide = tvGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this overload exists. Passing attachToParent false with a RecyclerView parent lets the
     * list attach the item itself, which RecyclerView requires of views created for it.
     */
    @NonNull
    public static GuideItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // The lookups run in order, so if iv_right_arrow is missing, tv_guide is never searched
        // and only iv_right_arrow is named.
        missingId: {
            id = R.id.iv_right_arrow;
            ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.tv_guide;
            AppCompatTextView tvGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGuide == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the item layout's root is not a
            // ConstraintLayout.
            return new GuideItemBinding((ConstraintLayout) rootView, ivRightArrow, tvGuide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
