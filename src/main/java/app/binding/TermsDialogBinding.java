/*
 * Binds the dialog_terms_and_privacy layout, whose root is a LinearLayout, to four TextViews for
 * agree, disagree, privacy policy and service agreement. The inflate overloads build the view and
 * pass it to bind. bind looks up the four ids in order and throws a NullPointerException naming
 * the first one absent. Unlike most of its sibling bindings, its root and getRoot type are
 * LinearLayout rather than ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class TermsDialogBinding implements ViewBinding {
    /**
     * Declared as LinearLayout, so getRoot gives callers LinearLayout methods without casting.
     */
    public final LinearLayout rootView;

    /**
     * All four fields are TextViews. Any click handling or link styling is set by the caller.
     */
    public final TextView tvAgree;

    public final TextView tvDisagree;

    public final TextView tvPrivacyPolicy;

    public final TextView tvServiceAgreement;

    public TermsDialogBinding(LinearLayout rootView, TextView tvAgree, TextView tvDisagree,
            TextView tvPrivacyPolicy, TextView tvServiceAgreement) {
        this.rootView = rootView;
        this.tvAgree = tvAgree;
        this.tvDisagree = tvDisagree;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvServiceAgreement = tvServiceAgreement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout width and height attributes are not turned
        // into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TermsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the layout root comes back. The addView below attaches it
        // and requires a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.dialog_terms_and_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermsDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order is agree, disagree, privacy policy, service agreement. When several are
            // absent, the earliest one in this order is the one reported.
            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }

            id = R.id.tv_disagree;
            TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
            if (tvDisagree == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_service_agreement;
            TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceAgreement == null) {
                break missingId;
            }

            // The root must be a LinearLayout. A different root type throws ClassCastException
            // after every child was found.
            return new TermsDialogBinding((LinearLayout) rootView, tvAgree, tvDisagree,
                    tvPrivacyPolicy, tvServiceAgreement);
        }
        // Reached only by a break; the resource name of the failed id becomes the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
