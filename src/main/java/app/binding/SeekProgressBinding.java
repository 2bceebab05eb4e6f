/*
 * Binds a view tree whose root is a RelativeLayout containing a SeekView and a progress mask view.
 * Unlike the other holders, it offers only bind, so the caller must already own an inflated or
 * included view. bind finds seekview and then view_progress_mask, and throws naming the first one
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.SeekView;

public final class SeekProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SeekView seekView;

  @NonNull
  public final View viewProgressMask;

  public SeekProgressBinding(@NonNull RelativeLayout rootView, @NonNull SeekView seekView,
      @NonNull View viewProgressMask) {
    this.rootView = rootView;
    this.seekView = seekView;
    this.viewProgressMask = viewProgressMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a view whose descendants include both IDs. The lookups search only below rootView,
   * never rootView itself.
   */
  @NonNull
  public static SeekProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seekview;
      SeekView seekView = ViewBindings.findChildViewById(rootView, id);
      if (seekView == null) {
        break missingId;
      }

      id = R.id.view_progress_mask;
      View viewProgressMask = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressMask == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other type fails this cast after both children have
      // been found.
      return new SeekProgressBinding((RelativeLayout) rootView, seekView, viewProgressMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
