/*
 * Wraps an existing view tree that holds a photo list, a title and a finish text. bind finds the
 * three children by id under the given root and builds the binding, or throws a
 * NullPointerException naming the first one missing. No inflate method is offered, so the tree
 * must be created elsewhere before bind is called.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoSelectedBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView rvPhotoSelected;

  public final TextView tvFinishSelected;

  public final TextView tvSelectTitle;

  public PhotoSelectedBinding(ConstraintLayout rootView,
      RecyclerView rvPhotoSelected, TextView tvFinishSelected,
      TextView tvSelectTitle) {
    this.rootView = rootView;
    this.rvPhotoSelected = rvPhotoSelected;
    this.tvFinishSelected = tvFinishSelected;
    this.tvSelectTitle = tvSelectTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout. Only the cast checks this, and it runs after all three
   * lookups succeed.
   */
  public static PhotoSelectedBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.rv_photo_selected;
      RecyclerView rvPhotoSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoSelected == null) {
        break missingId;
      }

      id = R.id.tv_finish_selected;
      TextView tvFinishSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishSelected == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      return new PhotoSelectedBinding((ConstraintLayout) rootView, rvPhotoSelected,
          tvFinishSelected, tvSelectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
