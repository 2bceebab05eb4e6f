/*
 * Holds the views of activity_portray_task_result, looked up once by id so callers reach them
 * without findViewById. Both inflate methods end in bind, which checks every required child in a
 * fixed order and throws on the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

/**
 * Wraps activity_portray_task_result: the portraits of a finished task.
 */
public final class ActivityPortrayTaskResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivEdit;

  /**
   * Holds the task's portraits.
   */
  @NonNull
  public final RecyclerView rvPortrays;

  @NonNull
  public final TextView tvSaveEditMode;

  @NonNull
  public final TextView tvTitle;

  public ActivityPortrayTaskResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivCheck, @NonNull ImageView ivEdit,
      @NonNull RecyclerView rvPortrays, @NonNull TextView tvSaveEditMode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.ivEdit = ivEdit;
    this.rvPortrays = rvPortrays;
    this.tvSaveEditMode = tvSaveEditMode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPortrayTaskResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout params in the root's XML are not applied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPortrayTaskResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the layout's own root, not the
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_portray_task_result, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPortrayTaskResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first missing
    // view; for example, if iv_check is absent, id holds R.id.iv_check and later lookups never
    // run.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.rv_portrays;
      RecyclerView rvPortrays = ViewBindings.findChildViewById(rootView, id);
      if (rvPortrays == null) {
        break missingId;
      }

      id = R.id.tv_save_edit_mode;
      TextView tvSaveEditMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveEditMode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new ActivityPortrayTaskResultBinding((ConstraintLayout) rootView, ivBack, ivCheck,
          ivEdit, rvPortrays, tvSaveEditMode, tvTitle);
    }
    // getResourceName gives the id's full name, package, type and entry, so the message tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
