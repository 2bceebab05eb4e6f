/*
 * Binds the views of the crop-image screen layout so callers get typed references instead of
 * repeated id lookups. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated root to bind directly. bind looks up five
 * children by id in a fixed order. It either returns a binding holding all of them or throws on
 * the first one it cannot find, so every field of a returned binding is set.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.yalantis.ucrop.view.UCropView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final UCropView cropView;

    @NonNull
    public final FrameLayout cropFrame;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final AppCompatTextView tvReset;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Arguments are assigned by name rather than in field declaration order. A caller building a
     * binding by hand must follow this parameter order: back, reset, confirm, crop view, crop
     * frame.
     */
    public CropImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull AppCompatTextView ivReset, @NonNull TextView tvConfirm,
            @NonNull UCropView cropView, @NonNull FrameLayout cropFrame) {
        this.rootView = rootView;
        this.cropView = cropView;
        this.cropFrame = cropFrame;
        this.ivBack = ivBack;
        this.tvReset = ivReset;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CropImageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout parameters from the XML are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is added by hand afterwards, so
        // a non-null parent still supplies layout parameters for the root. attachToParent true
        // needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CropImageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Labelled block: a missing view breaks out with id still holding the id that failed. For
        // example, if iv_back and iv_reset resolve but tv_confirm does not, the message names
        // tv_confirm and the ucrop lookups never run.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_reset;
            AppCompatTextView ivReset = ViewBindings.findChildViewById(rootView, id);
            if (ivReset == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.ucrop;
            UCropView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) {
                break missingId;
            }

            id = R.id.ucrop_frame;
            FrameLayout cropFrame = ViewBindings.findChildViewById(rootView, id);
            if (cropFrame == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a ConstraintLayout.
            return new CropImageBinding((ConstraintLayout) rootView, ivBack, ivReset, tvConfirm,
                    cropView, cropFrame);
        }
        // getResourceName turns the int id into its package:type/entry form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
