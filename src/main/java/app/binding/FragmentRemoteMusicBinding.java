/*
 * Binds the layout R.layout.fragment_remote_music: a RecyclerView plus an empty-state
 * ConstraintLayout with an image and a text. Only the three-argument inflate exists. bind resolves
 * the four children by ID and fails on the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class FragmentRemoteMusicBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * clEmptyMusic, ivEmptyMusic and tvEmptyMusic are all required by bind, so the empty-state
     * views must exist in the layout even though the list is there too.
     */
    @NonNull
    public final ConstraintLayout clEmptyMusic;
    @NonNull
    public final ImageView ivEmptyMusic;
    @NonNull
    public final RecyclerView rvItems;
    @NonNull
    public final TextView tvEmptyMusic;

    public FragmentRemoteMusicBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout clEmptyMusic,
                                      @NonNull ImageView ivEmptyMusic,
                                      @NonNull RecyclerView rvItems,
                                      @NonNull TextView tvEmptyMusic) {
        this.rootView = rootView;
        this.clEmptyMusic = clEmptyMusic;
        this.ivEmptyMusic = ivEmptyMusic;
        this.rvItems = rvItems;
        this.tvEmptyMusic = tvEmptyMusic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches; with attachToParent true the root is added to parent here, so
     * parent must then be non-null.
     */
    public static FragmentRemoteMusicBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_remote_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRemoteMusicBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run cl_empty_music, iv_empty_music, rv_items, then tv_empty_music. If rv_items
        // and tv_empty_music are both missing, id stops at R.id.rv_items and only that name is
        // reported.
        missingId:
        {
            id = R.id.cl_empty_music;
            ConstraintLayout clEmptyMusic = ViewBindings.findChildViewById(rootView, id);
            if (clEmptyMusic == null) {
                break missingId;
            }

            id = R.id.iv_empty_music;
            ImageView ivEmptyMusic = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyMusic == null) {
                break missingId;
            }

            id = R.id.rv_items;
            RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            id = R.id.tv_empty_music;
            TextView tvEmptyMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMusic == null) {
                break missingId;
            }

            // All four children are non-null here; only the root cast can still fail.
            return new FragmentRemoteMusicBinding((ConstraintLayout) rootView, clEmptyMusic,
                    ivEmptyMusic, rvItems, tvEmptyMusic);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
