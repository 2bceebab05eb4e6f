/*
 * Wraps the activity_portray_entrance layout: a ConstraintLayout root holding a header, a back
 * image, a title and a FrameLayout container. inflate creates the view tree and hands it to bind.
 * bind looks up the four child ids in order and throws a NullPointerException naming the first one
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class PortrayEntranceBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout clHeader;

    /**
     * A plain FrameLayout holder. The binding puts nothing in it, so any content it shows comes
     * from the caller.
     */
    public final FrameLayout flContainer;

    public final ImageView ivBack;

    public final TextView tvTitle;

    public PortrayEntranceBinding(ConstraintLayout rootView, ConstraintLayout clHeader,
            FrameLayout flContainer, ImageView ivBack, TextView tvTitle) {
        this.rootView = rootView;
        this.clHeader = clHeader;
        this.flContainer = flContainer;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortrayEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless form. Because there is no parent, the root's layout_width and layout_height
        // are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortrayEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is always this layout's root.
        // Attaching is handled just below.
        View root = inflater.inflate(R.layout.activity_portray_entrance, parent, false);
        // Needs a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortrayEntranceBinding bind(@NonNull View rootView) {
        int id;
        // Runs the lookups in the order cl_header, fl_container, iv_back, tv_title. The first null
        // breaks out with id still naming that view.
        missingId: {
            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all four children were found. The cast then requires the root
            // itself to be a ConstraintLayout.
            return new PortrayEntranceBinding((ConstraintLayout) rootView, clHeader, flContainer,
                    ivBack, tvTitle);
        }
        // Only reached by a break; turns the failed numeric id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
