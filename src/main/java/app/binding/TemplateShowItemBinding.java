/*
 * Binds the item_template_show layout. inflate creates the tree detached and optionally attaches
 * it. bind resolves nine required descendants and stores them with the root: an
 * AspectRatioFrameLayout, an inner ConstraintLayout, a FrameLayout, three images and three text
 * views. The first missing id in lookup order is reported by resource name in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class TemplateShowItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Same id name as container in ContactUsBinding, but typed AspectRatioFrameLayout here; each
   * binding expects the type its own layout declares.
   */
  public final AspectRatioFrameLayout container;

  public final ConstraintLayout cslContent;

  public final FrameLayout flVideoContainer;

  public final ImageView ivBg;

  public final ImageView ivPic;

  public final ImageView ivPlay;

  public final TextView tvAuthorName;

  public final AppCompatTextView tvCutout;

  public final AppCompatTextView useCount;

  /**
   * Only stores references; no views are created or checked here.
   */
  public TemplateShowItemBinding(ConstraintLayout rootView, AspectRatioFrameLayout container,
      ConstraintLayout cslContent, FrameLayout flVideoContainer, ImageView ivBg, ImageView ivPic,
      ImageView ivPlay, TextView tvAuthorName, AppCompatTextView tvCutout,
      AppCompatTextView useCount) {
    this.rootView = rootView;
    this.container = container;
    this.cslContent = cslContent;
    this.flVideoContainer = flVideoContainer;
    this.ivBg = ivBg;
    this.ivPic = ivPic;
    this.ivPlay = ivPlay;
    this.tvAuthorName = tvAuthorName;
    this.tvCutout = tvCutout;
    this.useCount = useCount;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TemplateShowItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens by hand below when requested, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_template_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateShowItemBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      // The generic lookup returns whatever view holds this id. If it is not an
      // AspectRatioFrameLayout, the assignment throws ClassCastException instead of taking the
      // break path.
      AspectRatioFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.csl_content;
      ConstraintLayout cslContent = ViewBindings.findChildViewById(rootView, id);
      if (cslContent == null) {
        break missingId;
      }

      id = R.id.fl_video_container;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_author_name;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_cutout;
      AppCompatTextView tvCutout = ViewBindings.findChildViewById(rootView, id);
      if (tvCutout == null) {
        break missingId;
      }

      id = R.id.use_count;
      // Last lookup; reaching the return below means all nine views were found.
      AppCompatTextView useCount = ViewBindings.findChildViewById(rootView, id);
      if (useCount == null) {
        break missingId;
      }

      return new TemplateShowItemBinding((ConstraintLayout) rootView, container, cslContent,
          flVideoContainer, ivBg, ivPic, ivPlay, tvAuthorName, tvCutout, useCount);
    }
    // Reached only through a break, so id names the first absent view. For example, if iv_play
    // alone is missing, the message ends with its resource name and the three later lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
