/*
 * Holds typed references to the dialog_rate_us layout: a ConstraintLayout root with a submit
 * button, a close image, five star images, a LinearLayout and a title. The inflate overloads
 * create the view tree and pass it to bind. bind looks up all nine children in a fixed order and
 * either returns the holder or throws a NullPointerException naming the first absent id. Nothing
 * here reacts to taps; any rating logic lives in code that uses these fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class RateUsDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AppCompatButton btnSubmit;

    public final ImageView ivClose;

    /**
     * The five stars are separate fields with no array or list, so code that walks them as a row
     * must name each one itself.
     */
    public final ImageView ivStar1;

    public final ImageView ivStar2;

    public final ImageView ivStar3;

    public final ImageView ivStar4;

    public final ImageView ivStar5;

    /**
     * llRate is only looked up here. Whether the stars sit inside it depends on the layout file,
     * not on this binding.
     */
    public final LinearLayout llRate;

    public final AppCompatTextView tvTitle;

    public RateUsDialogBinding(ConstraintLayout rootView, AppCompatButton btnSubmit,
            ImageView ivClose, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3,
            ImageView ivStar4, ImageView ivStar5, LinearLayout llRate, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.ivClose = ivClose;
        this.ivStar1 = ivStar1;
        this.ivStar2 = ivStar2;
        this.ivStar3 = ivStar3;
        this.ivStar4 = ivStar4;
        this.ivStar5 = ivStar5;
        this.llRate = llRate;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout width and height attributes are not
     * applied as layout params.
     */
    @NonNull
    public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RateUsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned view is this layout's root, then attaches by hand only
        // when asked. A true flag with a null parent reaches addView on null.
        View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateUsDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from btn_submit through tv_title. id is reassigned before each one so a
        // break reports the right view.
        missingId: {
            id = R.id.btn_submit;
            AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // The stars are looked up from 1 to 5 in turn. If iv_star_3 is missing, for example,
            // stars 1 and 2 are found and then the exception names iv_star_3.
            id = R.id.iv_star_1;
            ImageView ivStar1 = ViewBindings.findChildViewById(rootView, id);
            if (ivStar1 == null) {
                break missingId;
            }

            id = R.id.iv_star_2;
            ImageView ivStar2 = ViewBindings.findChildViewById(rootView, id);
            if (ivStar2 == null) {
                break missingId;
            }

            id = R.id.iv_star_3;
            ImageView ivStar3 = ViewBindings.findChildViewById(rootView, id);
            if (ivStar3 == null) {
                break missingId;
            }

            id = R.id.iv_star_4;
            ImageView ivStar4 = ViewBindings.findChildViewById(rootView, id);
            if (ivStar4 == null) {
                break missingId;
            }

            id = R.id.iv_star_5;
            ImageView ivStar5 = ViewBindings.findChildViewById(rootView, id);
            if (ivStar5 == null) {
                break missingId;
            }

            id = R.id.ll_rate;
            LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
            if (llRate == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The root is then cast to
            // ConstraintLayout, which throws if the layout uses a different root type.
            return new RateUsDialogBinding((ConstraintLayout) rootView, btnSubmit, ivClose, ivStar1,
                    ivStar2, ivStar3, ivStar4, ivStar5, llRate, tvTitle);
        }
        // getResourceName gives the failed id's full name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
