/*
 * Binds the fragment_favorite layout, whose ConstraintLayout root must contain one RecyclerView,
 * exposed as rvFavorite. inflate builds the view tree and passes its root to bind, which throws a
 * NullPointerException naming rv_favorite if that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class FragmentFavoriteBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final RecyclerView rvFavorite;

    public FragmentFavoriteBinding(ConstraintLayout rootView,
                                   RecyclerView rvFavorite) {
        this.rootView = rootView;
        this.rvFavorite = rvFavorite;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent and no attach, the root comes back detached and without layout params from a
     * parent.
     */
    public static FragmentFavoriteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFavoriteBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        // Always inflates detached; when attachToParent is true, the addView below needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFavoriteBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.rv_favorite;
            RecyclerView rvFavorite = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvFavorite == null) {
                break missingId;
            }

            // rvFavorite is checked before the root cast, so a missing list is reported ahead of a
            // wrong root type.
            return new FragmentFavoriteBinding((ConstraintLayout) rootView, rvFavorite);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
