/*
 * Holds typed references to the four views under a ConstraintLayout root that together show
 * download progress and an action area. The class has no inflate method, so it only wraps a view
 * that a caller has already inflated. bind looks up each view by ID in a fixed order and passes
 * them all to the constructor, so an instance exists only when every view was found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class DownloadProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundCornerProgressBar downloadProgress;

  @NonNull
  public final FrameLayout flAction;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatTextView tvAction;

  public DownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerProgressBar downloadProgress, @NonNull FrameLayout flAction,
      @NonNull AppCompatImageView ivDownload, @NonNull AppCompatTextView tvAction) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.flAction = flAction;
    this.ivDownload = ivDownload;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step stores the ID in id before the lookup. When a lookup returns null and breaks out of
   * the labeled block, id still names the missing view, so the first absent view in this order is
   * the one reported.
   */
  @NonNull
  public static DownloadProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.download_progress;
      RoundCornerProgressBar downloadProgress = (RoundCornerProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.fl_action;
      FrameLayout flAction = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flAction == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the bound view is a ConstraintLayout.
      return new DownloadProgressBinding((ConstraintLayout) rootView, downloadProgress, flAction,
          ivDownload, tvAction);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_action gives a message
    // ending in id/tv_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
