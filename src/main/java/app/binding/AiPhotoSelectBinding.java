/*
 * Holds typed references to the views of a photo-selection screen, built from a view tree that
 * already exists. The static bind looks up seven child views by id in a fixed order. It stops at
 * the first one that is absent and throws a NullPointerException naming that id. If all seven are
 * found, it casts the root to ConstraintLayout and passes everything to the constructor. getRoot
 * returns that same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;

public final class AiPhotoSelectBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns this exact object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final Group groupAi;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final CustomRecyclerView rvPhotoSelected;

  @NonNull
  public final TextView tvLongPress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleAi;

  public AiPhotoSelectBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext,
      @NonNull Group groupAi, @NonNull ImageView ivGuide,
      @NonNull CustomRecyclerView rvPhotoSelected, @NonNull TextView tvLongPress,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleAi) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.groupAi = groupAi;
    this.ivGuide = ivGuide;
    this.rvPhotoSelected = rvPhotoSelected;
    this.tvLongPress = tvLongPress;
    this.tvTitle = tvTitle;
    this.tvTitleAi = tvTitleAi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here, so the caller must pass a tree that already holds every id below.
   * For example, if btn_next is present but group_ai is absent, the second check breaks out with
   * id still equal to R.id.group_ai, and the message names that entry.
   */
  @NonNull
  public static AiPhotoSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so after a break id names the lookup that failed and
    // never a later one.
    missingId: {
      id = R.id.btn_next;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view has the id. A view of another class under the id throws ClassCastException at this
      // assignment instead.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.group_ai;
      Group groupAi = ViewBindings.findChildViewById(rootView, id);
      if (groupAi == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.rv_photo_selected;
      CustomRecyclerView rvPhotoSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoSelected == null) {
        break missingId;
      }

      id = R.id.tv_long_press;
      TextView tvLongPress = ViewBindings.findChildViewById(rootView, id);
      if (tvLongPress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_ai;
      TextView tvTitleAi = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAi == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that is not a
      // ConstraintLayout gives a ClassCastException, not the missing-id exception.
      return new AiPhotoSelectBinding((ConstraintLayout) rootView, btnNext, groupAi, ivGuide,
          rvPhotoSelected, tvLongPress, tvTitle, tvTitleAi);
    }
    // getResourceName gives the full package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
