/*
 * Builds a typed holder for a download-progress row: a rounded progress bar, an action frame and
 * two labels. Callers pass an already inflated view to bind, which looks up the four IDs in order
 * and returns a filled binding or throws NullPointerException naming the first ID it could not
 * find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ItemDownloadProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RoundCornerProgressBar downloadProgress;

  @NonNull
  public final FrameLayout flAction;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvProgress;

  public ItemDownloadProgressBinding(@NonNull ConstraintLayout root,
      @NonNull RoundCornerProgressBar downloadProgress, @NonNull FrameLayout flAction,
      @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView tvProgress) {
    this.root = root;
    this.downloadProgress = downloadProgress;
    this.flAction = flAction;
    this.tvAction = tvAction;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The caller owns inflation and attachment; this method only looks up views and never adds
   * anything to a parent.
   */
  @NonNull
  public static ItemDownloadProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    missingId: {
      id = R.id.download_progress;
      // The generic lookup is cast to RoundCornerProgressBar on assignment, so a view of another
      // class under this ID throws ClassCastException here.
      RoundCornerProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.fl_action;
      FrameLayout flAction = ViewBindings.findChildViewById(rootView, id);
      if (flAction == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root is cast only after all four views are found.
      return new ItemDownloadProgressBinding((ConstraintLayout) rootView, downloadProgress,
          flAction, tvAction, tvProgress);
    }
    // If tv_action and tv_progress are both missing, tv_action is checked first, so the message
    // ends in id/tv_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
