/*
 * Wraps the guide screen's view tree. inflate builds it from R.layout.activity_guide and hands the
 * root to bind, which looks up a RecyclerView and a title bar by ID and keeps them in final
 * fields. The title bar is held as a nested binding made by TitleBarBinding.bind from its root
 * view. A missing ID ends binding with a NullPointerException that names that ID.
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

public final class ActivityGuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvGuide;
    @NonNull
    public final TitleBarBinding titleBar;

    public ActivityGuideBinding(@NonNull ConstraintLayout rootView,
                                @NonNull RecyclerView rvGuide,
                                @NonNull TitleBarBinding titleBar) {
        this.rootView = rootView;
        this.rvGuide = rvGuide;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only so the root gets layout params that fit that parent, then
     * adds the root by hand when asked. parent must be non-null whenever attachToParent is true,
     * because addView is called on it.
     */
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.rv_guide;
            RecyclerView rvGuide = ViewBindings.findChildViewById(rootView, id);
            if (rvGuide == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The included title bar is found as a plain View and wrapped in its own binding
            // instead of being cast.
            TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

            return new ActivityGuideBinding((ConstraintLayout) rootView, rvGuide, binding_titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
