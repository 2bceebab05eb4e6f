/*
 * Holds typed references to the fragment_works layout: a ConstraintLayout root with a RecyclerView
 * and an empty-state Group, image and text. inflate creates the view tree and passes it to bind.
 * bind looks up the four ids in order and throws a NullPointerException naming the first one not
 * found.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class WorksBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group, so setting its visibility reaches every view it references in one
     * call.
     */
    public final Group groupEmpty;

    public final ImageView ivEmpty;

    /**
     * The field name follows the id swipe_target as it stands. The view is a RecyclerView and
     * needs a layout manager and adapter from the caller.
     */
    public final RecyclerView swipeTarget;

    public final AppCompatTextView tvEmpty;

    public WorksBinding(ConstraintLayout rootView, Group groupEmpty, ImageView ivEmpty,
            RecyclerView swipeTarget, AppCompatTextView tvEmpty) {
        this.rootView = rootView;
        this.groupEmpty = groupEmpty;
        this.ivEmpty = ivEmpty;
        this.swipeTarget = swipeTarget;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WorksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the layout's root is returned. The parent, when given, supplies
        // only layout params until the explicit addView.
        View root = inflater.inflate(R.layout.fragment_works, parent, false);
        // A true flag with a null parent reaches addView on null, so callers pass a parent
        // whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorksBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run group_empty, iv_empty, swipe_target, tv_empty. The first null stops the
            // sequence with id naming that view.
            id = R.id.group_empty;
            Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
            if (groupEmpty == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.swipe_target;
            RecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
            if (swipeTarget == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached once all four children are found. The root is then cast to ConstraintLayout.
            return new WorksBinding((ConstraintLayout) rootView, groupEmpty, ivEmpty, swipeTarget,
                    tvEmpty);
        }
        // Turns the failed numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
