/*
 * Binds the item_font layout. inflate creates it detached and optionally attaches it. bind
 * resolves a ShapeableImageView cover, an ImageView and two TemplateInnerDownloadView instances,
 * then stores them with the root. It throws a NullPointerException carrying the resource name of
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.TemplateInnerDownloadView;

public final class FontItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * downloadview and progress share a type but come from two different ids, R.id.downloadview and
   * R.id.progress, so they are separate views.
   */
  public final TemplateInnerDownloadView downloadview;

  public final ShapeableImageView ivFontCover;

  public final ImageView ivVip;

  public final TemplateInnerDownloadView progress;

  public FontItemBinding(ConstraintLayout rootView, TemplateInnerDownloadView downloadview,
      ShapeableImageView ivFontCover, ImageView ivVip, TemplateInnerDownloadView progress) {
    this.rootView = rootView;
    this.downloadview = downloadview;
    this.ivFontCover = ivFontCover;
    this.ivVip = ivVip;
    this.progress = progress;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FontItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so layout params come from it. Nothing is attached until the check
    // below, and that check needs a non-null parent.
    View root = inflater.inflate(R.layout.item_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FontItemBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.downloadview;
      TemplateInnerDownloadView downloadview = ViewBindings.findChildViewById(rootView, id);
      if (downloadview == null) {
        break missingId;
      }

      id = R.id.iv_font_cover;
      ShapeableImageView ivFontCover = ViewBindings.findChildViewById(rootView, id);
      if (ivFontCover == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.progress;
      TemplateInnerDownloadView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // All four lookups succeeded by this point. The root is cast to ConstraintLayout and throws
      // ClassCastException if the layout root is another type.
      return new FontItemBinding((ConstraintLayout) rootView, downloadview, ivFontCover, ivVip,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
