/*
 * Gives typed access to the single list view in the filter-item fragment layout, reached either
 * through inflate or by wrapping an existing root with bind. bind looks up that one child, throws
 * a NullPointerException naming its id if it is absent, and otherwise casts the root to
 * ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * FragmentFilterItem 的类型安全视图绑定实现。
 */
public final class FilterItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView itemsList;

    public FilterItemBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemsList) {
        this.rootView = rootView;
        this.itemsList = itemsList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This class offers only the three-argument inflate, so callers always supply a parent, which
     * may be null, and the attach flag.
     */
    @NonNull
    public static FilterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_filter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With one lookup, a missing rv_items reaches the throw below with id still holding
            // its value, and the message names it.
            id = R.id.rv_items;
            RecyclerView itemsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            return new FilterItemBinding((ConstraintLayout) rootView, itemsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
