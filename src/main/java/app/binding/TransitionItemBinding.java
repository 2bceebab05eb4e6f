/*
 * Binds the fragment_transition_item layout: a ConstraintLayout root with one RecyclerView under
 * rv_items. inflate builds the view tree and passes it to bind. bind throws a NullPointerException
 * naming rv_items if that child is missing, and otherwise returns the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class TransitionItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The list still needs a layout manager and adapter from the caller before any items appear.
     */
    public final RecyclerView rvItems;

    public TransitionItemBinding(ConstraintLayout rootView, RecyclerView rvItems) {
        this.rootView = rootView;
        this.rvItems = rvItems;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransitionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root is returned. Attaching happens below only on
        // request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_transition_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransitionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_items;
            RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout.
            return new TransitionItemBinding((ConstraintLayout) rootView, rvItems);
        }
        // id is rv_items here, the only lookup that can fail.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
