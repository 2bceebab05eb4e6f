/*
 * Binds the activity_setting layout, exposing twenty-five required child views plus the root as
 * final fields. Eleven of them are SettingItem views; the rest are image, text, layout and
 * container views. Either inflate overload turns the layout into a view tree and passes its root
 * to bind. bind looks up all twenty-five ids in declaration order and stops at the first miss,
 * throwing a NullPointerException that carries that id's resource name. The constructor only
 * stores what bind found, and all fields are final, so a binding never changes after creation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.SettingItem;

public final class SettingActivityBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * One of eleven SettingItem fields; each is cast from its looked-up view, so the layout must
     * place a SettingItem or subclass at every one of those ids.
     */
    public final SettingItem aboutUs;

    public final AppCompatTextView btnExport;

    public final ConstraintLayout cslVip;

    public final SettingItem destroyAccount;

    public final TextView detail;

    public final ImageView ivBack;

    /**
     * This field and the next two are AppCompatImageView, a narrower type than ivBack's ImageView,
     * so the layout must produce that class at these ids.
     */
    public final AppCompatImageView ivIns;

    public final AppCompatImageView ivTiktok;

    public final AppCompatImageView ivYoutube;

    public final LinearLayoutCompat llFollowUs;

    public final LinearLayoutCompat llItems;

    public final SettingItem loginOut;

    public final SettingItem siAccountId;

    public final SettingItem siContactSupport;

    public final SettingItem siContactUs;

    public final SettingItem siPersonalInfo;

    public final SettingItem siPrivacyPolicy;

    public final SettingItem siTermsService;

    public final SettingItem siThirdInfo;

    public final SettingItem siWaterMark;

    public final AppCompatTextView subTitle;

    /**
     * Declared as RelativeLayout, so the cast in bind at titleBar requires that class or a
     * subclass.
     */
    public final RelativeLayout titleBar;

    public final TextView tvIcp;

    public final TextView tvVersion;

    public final AppCompatTextView tvVipTitle;

    /**
     * The parameters follow the same order as bind's lookups. Many share a type (eleven
     * SettingItem, three AppCompatImageView), so two swapped arguments still compile but store the
     * views in the wrong fields.
     */
    public SettingActivityBinding(ConstraintLayout rootView, SettingItem aboutUs,
                                  AppCompatTextView btnExport, ConstraintLayout cslVip,
                                  SettingItem destroyAccount, TextView detail,
                                  ImageView ivBack, AppCompatImageView ivIns,
                                  AppCompatImageView ivTiktok, AppCompatImageView ivYoutube,
                                  LinearLayoutCompat llFollowUs, LinearLayoutCompat llItems,
                                  SettingItem loginOut, SettingItem siAccountId,
                                  SettingItem siContactSupport, SettingItem siContactUs,
                                  SettingItem siPersonalInfo, SettingItem siPrivacyPolicy,
                                  SettingItem siTermsService, SettingItem siThirdInfo,
                                  SettingItem siWaterMark, AppCompatTextView subTitle,
                                  RelativeLayout titleBar, TextView tvIcp,
                                  TextView tvVersion, AppCompatTextView tvVipTitle) {
        this.rootView = rootView;
        this.aboutUs = aboutUs;
        this.btnExport = btnExport;
        this.cslVip = cslVip;
        this.destroyAccount = destroyAccount;
        this.detail = detail;
        this.ivBack = ivBack;
        this.ivIns = ivIns;
        this.ivTiktok = ivTiktok;
        this.ivYoutube = ivYoutube;
        this.llFollowUs = llFollowUs;
        this.llItems = llItems;
        this.loginOut = loginOut;
        this.siAccountId = siAccountId;
        this.siContactSupport = siContactSupport;
        this.siContactUs = siContactUs;
        this.siPersonalInfo = siPersonalInfo;
        this.siPrivacyPolicy = siPrivacyPolicy;
        this.siTermsService = siTermsService;
        this.siThirdInfo = siThirdInfo;
        this.siWaterMark = siWaterMark;
        this.subTitle = subTitle;
        this.titleBar = titleBar;
        this.tvIcp = tvIcp;
        this.tvVersion = tvVersion;
        this.tvVipTitle = tvVipTitle;
    }

    /**
     * Overrides the ViewBinding method and returns the same root this binding was built from, typed as
     * ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and the root gets no parent layout params; the caller
     * places getRoot() itself.
     */
    public static SettingActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout's own root; a non-null
        // parent still supplies layout params, and attachment happens below by hand.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The twenty-five lookups run in a fixed order, and the first one to return null ends them.
     * For example, if both si_contact_us and tv_icp are absent, the message names only
     * si_contact_us, and tv_icp shows up only after that one is restored.
     */
    public static SettingActivityBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id;
        missingId: {
            id = R.id.about_us;
            // Each cast assumes the class declared for its field; a view of another class at this
            // id throws ClassCastException before the null check can report it.
            SettingItem aboutUs = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (aboutUs == null) {
                break missingId;
            }

            id = R.id.btn_export;
            AppCompatTextView btnExport = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.csl_vip;
            ConstraintLayout cslVip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cslVip == null) {
                break missingId;
            }

            id = R.id.destroy_account;
            SettingItem destroyAccount = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (destroyAccount == null) {
                break missingId;
            }

            id = R.id.detail;
            TextView detail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_ins;
            AppCompatImageView ivIns = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIns == null) {
                break missingId;
            }

            id = R.id.iv_tiktok;
            AppCompatImageView ivTiktok = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTiktok == null) {
                break missingId;
            }

            id = R.id.iv_youtube;
            AppCompatImageView ivYoutube = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivYoutube == null) {
                break missingId;
            }

            // No id here is optional: removing ll_follow_us from the layout makes bind throw
            // rather than leave llFollowUs null.
            id = R.id.ll_follow_us;
            LinearLayoutCompat llFollowUs = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llFollowUs == null) {
                break missingId;
            }

            id = R.id.ll_items;
            LinearLayoutCompat llItems = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (llItems == null) {
                break missingId;
            }

            id = R.id.login_out;
            SettingItem loginOut = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (loginOut == null) {
                break missingId;
            }

            id = R.id.si_account_id;
            SettingItem siAccountId = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siAccountId == null) {
                break missingId;
            }

            id = R.id.si_contact_support;
            SettingItem siContactSupport = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siContactSupport == null) {
                break missingId;
            }

            id = R.id.si_contact_us;
            SettingItem siContactUs = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siContactUs == null) {
                break missingId;
            }

            id = R.id.si_personal_info;
            SettingItem siPersonalInfo = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siPersonalInfo == null) {
                break missingId;
            }

            id = R.id.si_privacy_policy;
            SettingItem siPrivacyPolicy = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.si_terms_service;
            SettingItem siTermsService = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siTermsService == null) {
                break missingId;
            }

            id = R.id.si_third_info;
            SettingItem siThirdInfo = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siThirdInfo == null) {
                break missingId;
            }

            id = R.id.si_water_mark;
            SettingItem siWaterMark = (SettingItem) ViewBindings.findChildViewById(rootView, id);
            if (siWaterMark == null) {
                break missingId;
            }

            id = R.id.sub_title;
            AppCompatTextView subTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            // This id is titleBar in camelCase, unlike the snake_case ids around it, so it must
            // match R.id.titleBar exactly.
            id = R.id.titleBar;
            RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_icp;
            TextView tvIcp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIcp == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_vip_title;
            AppCompatTextView tvVipTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVipTitle == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups succeed; the root cast comes last, so a
            // root that is not a ConstraintLayout throws ClassCastException rather than the
            // missing-id message.
            return new SettingActivityBinding((ConstraintLayout) rootView, aboutUs, btnExport,
                    cslVip, destroyAccount, detail, ivBack, ivIns, ivTiktok, ivYoutube, llFollowUs,
                    llItems, loginOut, siAccountId, siContactSupport, siContactUs, siPersonalInfo,
                    siPrivacyPolicy, siTermsService, siThirdInfo, siWaterMark, subTitle, titleBar,
                    tvIcp, tvVersion, tvVipTitle);
        }
        // id still holds the id set just before the failing lookup, and getResourceName renders it
        // in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException even though the cause is a layout that lacks a required
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
