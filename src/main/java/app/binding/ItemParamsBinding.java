/*
 * Binds one row laid out by R.layout.item_params: two images, a SeekBar, two text views and an
 * inner ConstraintLayout. inflate creates the row and passes its root to bind. bind resolves the
 * six children in declaration order and builds the binding only if all of them exist; otherwise it
 * throws a NullPointerException naming the first missing ID. The outer root must itself be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ItemParamsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDot;
    @NonNull
    public final ImageView ivThumb;
    /**
     * A ConstraintLayout child distinct from rootView; the view under R.id.ll_params must be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout llParams;
    /**
     * Holds a SeekBar. The view under R.id.tv_params_progress must be a SeekBar, or bind fails
     * with ClassCastException when assigning it.
     */
    @NonNull
    public final SeekBar tvParamsProgress;
    @NonNull
    public final TextView tvParamsProgressCount;
    @NonNull
    public final TextView tvParamsTitle;

    public ItemParamsBinding(@NonNull ConstraintLayout rootView,
                             @NonNull ImageView ivDot,
                             @NonNull ImageView ivThumb,
                             @NonNull ConstraintLayout llParams,
                             @NonNull SeekBar tvParamsProgress,
                             @NonNull TextView tvParamsProgressCount,
                             @NonNull TextView tvParamsTitle) {
        this.rootView = rootView;
        this.ivDot = ivDot;
        this.ivThumb = ivThumb;
        this.llParams = llParams;
        this.tvParamsProgress = tvParamsProgress;
        this.tvParamsProgressCount = tvParamsProgressCount;
        this.tvParamsTitle = tvParamsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument inflate, so callers pass either a parent or null. The parent
     * supplies layout params, while attaching stays a separate, explicit step.
     */
    public static ItemParamsBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_params, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemParamsBinding bind(@NonNull View rootView) {
        int id;
        // If iv_thumb is missing, iv_dot is found first, then id is set to R.id.iv_thumb and the
        // break skips ll_params and the rest, so the message names iv_thumb.
        missingId:
        {
            id = R.id.iv_dot;
            ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
            if (ivDot == null) {
                break missingId;
            }

            id = R.id.iv_thumb;
            ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivThumb == null) {
                break missingId;
            }

            id = R.id.ll_params;
            ConstraintLayout llParams = ViewBindings.findChildViewById(rootView, id);
            if (llParams == null) {
                break missingId;
            }

            id = R.id.tv_params_progress;
            SeekBar tvParamsProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvParamsProgress == null) {
                break missingId;
            }

            id = R.id.tv_params_progress_count;
            TextView tvParamsProgressCount = ViewBindings.findChildViewById(rootView, id);
            if (tvParamsProgressCount == null) {
                break missingId;
            }

            id = R.id.tv_params_title;
            TextView tvParamsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvParamsTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. Swapping two views of the same
            // type, such as ivDot and ivThumb, would still compile but bind the wrong views.
            return new ItemParamsBinding((ConstraintLayout) rootView, ivDot, ivThumb, llParams,
                    tvParamsProgress, tvParamsProgressCount, tvParamsTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
