/*
 * Gives typed access to the screen laid out by R.layout.activity_webviewctivity: a header
 * ConstraintLayout, a back image, a title text, an AppCompatButton and a WebView. inflate creates
 * the tree, and bind finds the five children by ID in order. bind stops at the first missing child
 * with a NullPointerException that carries its resource name; otherwise it returns a binding over
 * the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnDisagree;
    @NonNull
    public final ConstraintLayout clHeader;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    /**
     * The WebView is stored as found; the binding applies no settings or content to it.
     */
    @NonNull
    public final WebView webView;

    public ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull AppCompatButton btnDisagree,
                                  @NonNull ConstraintLayout clHeader,
                                  @NonNull ImageView ivBack,
                                  @NonNull TextView tvTitle,
                                  @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnDisagree = btnDisagree;
        this.clHeader = clHeader;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and without attaching.
     */
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while telling the inflater not to attach gives the root layout params suited
     * to that parent. The manual addView then attaches only on request and needs a non-null
     * parent.
     */
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_webviewctivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        int id;
        // On a break, id still holds the ID whose lookup returned null. For example, it is
        // R.id.tv_title when btn_disagree, cl_header and iv_back were found but the title was not.
        missingId:
        {
            id = R.id.btn_disagree;
            AppCompatButton btnDisagree = ViewBindings.findChildViewById(rootView, id);
            if (btnDisagree == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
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

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all five views were found.
            return new ActivityWebViewBinding((ConstraintLayout) rootView, btnDisagree, clHeader,
                    ivBack, tvTitle, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
