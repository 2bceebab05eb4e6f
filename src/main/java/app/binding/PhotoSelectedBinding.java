package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import p2.a_2;
import p2.b_2;

/**
 * Has no inflate. Callers pass an already inflated view whose root is a ConstraintLayout holding
 * the three ids below.
 */
public final class PhotoSelectedBinding implements a_2 {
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

  public static PhotoSelectedBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.rv_photo_selected;
      RecyclerView rvPhotoSelected = b_2.a(rootView, id);
      if (rvPhotoSelected == null) {
        break missingId;
      }

      id = R.id.tv_finish_selected;
      TextView tvFinishSelected = b_2.a(rootView, id);
      if (tvFinishSelected == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = b_2.a(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root has another type, even when all three
      // lookups succeeded.
      return new PhotoSelectedBinding((ConstraintLayout) rootView, rvPhotoSelected,
          tvFinishSelected, tvSelectTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
