/*
 * Binds the fragment_effect layout, exposing a bottom LinearLayoutCompat and a RecyclerView as
 * final fields beside the root. Only the three-argument inflate is offered, so callers always pass
 * a parent and an attach flag. bind finds both children by id and throws, naming the first one
 * missing, if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class FragmentEffectBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final LinearLayoutCompat llBottom;

    public final RecyclerView rvTemplates;

    public FragmentEffectBinding(ConstraintLayout rootView,
                                 LinearLayoutCompat llBottom,
                                 RecyclerView rvTemplates) {
        this.rootView = rootView;
        this.llBottom = llBottom;
        this.rvTemplates = rvTemplates;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentEffectBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the layout root comes back; parent may be null when
        // attachToParent is false but must be non-null when it is true.
        View root = inflater.inflate(R.layout.fragment_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEffectBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            // ll_bottom is checked before rv_templates, so when both are absent only ll_bottom is
            // named in the exception.
            id = R.id.ll_bottom;
            LinearLayoutCompat llBottom = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.rv_templates;
            RecyclerView rvTemplates = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvTemplates == null) {
                break missingId;
            }

            // The root cast runs last; a root that is not a ConstraintLayout throws
            // ClassCastException even when both children exist.
            return new FragmentEffectBinding((ConstraintLayout) rootView, llBottom, rvTemplates);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
