/*
 * Binds an existing view tree whose ConstraintLayout root holds a ProgressBar under R.id.progress.
 * Only bind is provided, so the caller supplies the already-inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ProgressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progress;

    public ProgressBinding(@NonNull ConstraintLayout rootView,
                           @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Fails with a NullPointerException naming progress when that child is absent. It fails with
     * ClassCastException if the child is not a ProgressBar or the root is not a ConstraintLayout.
     */
    public static ProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            return new ProgressBinding((ConstraintLayout) rootView, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
