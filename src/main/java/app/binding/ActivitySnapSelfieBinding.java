/*
 * Binds the activity_snap_selfie layout, exposing a camera view, a header layout, two image views,
 * a guide container, a recording view and two text views as final fields beside the root. inflate
 * turns the layout into a view tree and passes its root to bind. bind finds each child by id in a
 * fixed order and either returns a binding or throws with the name of the first id that was not
 * found. Fields are assigned only in the constructor, so a binding never changes once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.RecordVideoView;
import com.wonderkiln.camerakit.CameraView;

public final class ActivitySnapSelfieBinding implements ViewBinding {

    /**
     * Same object getRoot returns; bind requires it to be a ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    public final CameraView camera;

    public final ConstraintLayout clHeader;

    public final ImageView ivFlash;

    public final ImageView ivSwitch;

    public final LinearLayoutCompat llGuide;

    public final RecordVideoView record;

    public final TextView tvCancel;

    public final TextView tvTime;

    /**
     * Takes the views as given with no null checks; only bind confirms they were all found.
     */
    public ActivitySnapSelfieBinding(ConstraintLayout rootView, CameraView camera,
                                     ConstraintLayout clHeader, ImageView ivFlash,
                                     ImageView ivSwitch, LinearLayoutCompat llGuide,
                                     RecordVideoView record, TextView tvCancel,
                                     TextView tvTime) {
        this.rootView = rootView;
        this.camera = camera;
        this.clHeader = clHeader;
        this.ivFlash = ivFlash;
        this.ivSwitch = ivSwitch;
        this.llGuide = llGuide;
        this.record = record;
        this.tvCancel = tvCancel;
        this.tvTime = tvTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent means no parent layout params are generated for the root and nothing is
     * attached.
     */
    public static ActivitySnapSelfieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySnapSelfieBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater is never told to attach, so it returns the layout root itself; when
        // attachment is asked for, the addView below does it and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_snap_selfie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of the checks below decides which id gets reported: camera is tried first, tv_time
     * last, and only the first absent one is named.
     */
    public static ActivitySnapSelfieBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.camera;
            // A view found at this id that is not a CameraView raises ClassCastException here,
            // before the null check.
            CameraView camera = (CameraView) ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.iv_flash;
            ImageView ivFlash = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFlash == null) {
                break missingId;
            }

            id = R.id.iv_switch;
            ImageView ivSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSwitch == null) {
                break missingId;
            }

            id = R.id.ll_guide;
            LinearLayoutCompat llGuide = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llGuide == null) {
                break missingId;
            }

            id = R.id.record;
            RecordVideoView record = (RecordVideoView) ViewBindings.findChildViewById(rootView, id);
            if (record == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only when all eight children were found; the root cast comes after them, so
            // a root that is not a ConstraintLayout fails with ClassCastException.
            return new ActivitySnapSelfieBinding((ConstraintLayout) rootView, camera, clHeader,
                    ivFlash, ivSwitch, llGuide, record, tvCancel, tvTime);
        }
        // id still holds the value set just before the failed lookup, and that value is what gets
        // resolved to a resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
