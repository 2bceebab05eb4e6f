/*
 * Inflates or binds the activity_portray_center layout and keeps typed references to its root
 * ConstraintLayout and thirteen child views. Both inflate overloads end in bind. bind looks up
 * each id in a fixed order and fails fast with a NullPointerException that names the first id
 * absent. As a result, a caller holding an instance can use every field without null checks. The
 * class does nothing beyond these lookups; listeners and adapters are left to whoever owns the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class PortrayCenterBinding implements ViewBinding {
    /**
     * The inflated or supplied root; getRoot returns this same view for use with setContentView or
     * a parent's addView.
     */
    public final ConstraintLayout rootView;

    public final AppCompatButton btnExplore;

    public final ConstraintLayout clHeader;

    /**
     * A ConstraintLayout Group, so one visibility call on it reaches every view it references.
     */
    public final Group groupEmpty;

    public final ImageView ivBack;

    public final ImageView ivGuide;

    public final LinearLayoutCompat llBottom;

    /**
     * rvOrder and rvProfile are independent lists. Each needs its own layout manager and adapter
     * from the caller before it can show any items.
     */
    public final RecyclerView rvOrder;

    public final RecyclerView rvProfile;

    public final View topCard;

    public final AppCompatTextView tvDataDeleteDes;

    public final TextView tvEmpty;

    public final AppCompatTextView tvProfileDes;

    public final TextView tvTitle;

    /**
     * Only stores what it is given. Non-null fields are guaranteed only when the instance comes
     * from bind.
     */
    public PortrayCenterBinding(ConstraintLayout rootView, AppCompatButton btnExplore,
            ConstraintLayout clHeader, Group groupEmpty, ImageView ivBack, ImageView ivGuide,
            LinearLayoutCompat llBottom, RecyclerView rvOrder, RecyclerView rvProfile, View topCard,
            AppCompatTextView tvDataDeleteDes, TextView tvEmpty, AppCompatTextView tvProfileDes,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnExplore = btnExplore;
        this.clHeader = clHeader;
        this.groupEmpty = groupEmpty;
        this.ivBack = ivBack;
        this.ivGuide = ivGuide;
        this.llBottom = llBottom;
        this.rvOrder = rvOrder;
        this.rvProfile = rvProfile;
        this.topCard = topCard;
        this.tvDataDeleteDes = tvDataDeleteDes;
        this.tvEmpty = tvEmpty;
        this.tvProfileDes = tvProfileDes;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent. With no parent to generate layout params from, the width and
     * height attributes on the layout's root element are not applied.
     */
    @NonNull
    public static PortrayCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PortrayCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the inflater returns the layout's own root rather
        // than the parent. A non-null parent still supplies layout params for that root.
        View root = inflater.inflate(R.layout.activity_portray_center, parent, false);
        // Attaching is done by hand here. It requires a non-null parent whenever attachToParent is
        // true, otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs immediately after inflation, so a layout that lacks any of the thirteen ids
        // fails at this call rather than later.
        return bind(root);
    }

    @NonNull
    public static PortrayCenterBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup, control jumps past the constructor call with id still set to
        // the id that failed.
        missingId: {
            id = R.id.btn_explore;
            // Lookups search beneath rootView only. The order of these blocks decides which id is
            // reported when several are missing, for example btn_explore before tv_title.
            AppCompatButton btnExplore = ViewBindings.findChildViewById(rootView, id);
            if (btnExplore == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.group_empty;
            Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
            if (groupEmpty == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_guide;
            ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivGuide == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.rv_order;
            RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
            if (rvOrder == null) {
                break missingId;
            }

            id = R.id.rv_profile;
            RecyclerView rvProfile = ViewBindings.findChildViewById(rootView, id);
            if (rvProfile == null) {
                break missingId;
            }

            id = R.id.top_card;
            View topCard = ViewBindings.findChildViewById(rootView, id);
            if (topCard == null) {
                break missingId;
            }

            id = R.id.tv_data_delete_des;
            AppCompatTextView tvDataDeleteDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDataDeleteDes == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_profile_des;
            AppCompatTextView tvProfileDes = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileDes == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast. It is checked only after all
            // child lookups pass.
            return new PortrayCenterBinding((ConstraintLayout) rootView, btnExplore, clHeader,
                    groupEmpty, ivBack, ivGuide, llBottom, rvOrder, rvProfile, topCard,
                    tvDataDeleteDes, tvEmpty, tvProfileDes, tvTitle);
        }
        // getResourceName yields the full resource name of the failed id for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
