/*
 * Binds an existing tab header view to a title image, an entrance view and four tab texts. There
 * is no inflate method, so the view must already exist; MainActivityBinding passes its top_ui view
 * here. bind finds the six children in order and throws a NullPointerException naming the first
 * missing one, and it requires the given root to be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTitle;

  /**
   * Typed only as View, so any view class may carry iv_vip_entrance; callers must cast to use
   * subclass methods.
   */
  @NonNull
  public final View ivVipEntrance;

  @NonNull
  public final TextView tvTemplateAi;

  @NonNull
  public final TextView tvTemplateAll;

  @NonNull
  public final TextView tvTemplateEffect;

  @NonNull
  public final TextView tvTemplateTemplate;

  /**
   * Stores the arguments as given; only bind guarantees they are non-null.
   */
  public TemplateTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTitle,
      @NonNull View ivVipEntrance, @NonNull TextView tvTemplateAi,
      @NonNull TextView tvTemplateAll, @NonNull TextView tvTemplateEffect,
      @NonNull TextView tvTemplateTemplate) {
    this.rootView = rootView;
    this.ivTitle = ivTitle;
    this.ivVipEntrance = ivVipEntrance;
    this.tvTemplateAi = tvTemplateAi;
    this.tvTemplateAll = tvTemplateAll;
    this.tvTemplateEffect = tvTemplateEffect;
    this.tvTemplateTemplate = tvTemplateTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateTabBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early
    int id;
    missingId: {
      // Lookup order sets which id is reported: a missing iv_title is named before any of the tab
      // texts.
      id = R.id.iv_title;
      ImageView ivTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_vip_entrance;
      // No cast here, so unlike the other lookups this one cannot fail with ClassCastException.
      View ivVipEntrance = ViewBindings.findChildViewById(rootView, id);
      if (ivVipEntrance == null) {
        break missingId;
      }

      // The four tab texts are checked in this order: ai, all, effect, template.
      id = R.id.tv_template_ai;
      TextView tvTemplateAi = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateAi == null) {
        break missingId;
      }

      id = R.id.tv_template_all;
      TextView tvTemplateAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateAll == null) {
        break missingId;
      }

      id = R.id.tv_template_effect;
      TextView tvTemplateEffect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateEffect == null) {
        break missingId;
      }

      id = R.id.tv_template_template;
      TextView tvTemplateTemplate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateTemplate == null) {
        break missingId;
      }

      // When called from MainActivityBinding, this is where a top_ui view that is not a
      // ConstraintLayout fails.
      return new TemplateTabBinding((ConstraintLayout) rootView, ivTitle, ivVipEntrance, tvTemplateAi,
          tvTemplateAll, tvTemplateEffect, tvTemplateTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
