/*
 * Collects the eleven children of the activity_preview_video_result layout, among them an
 * ExoPlayer PlayerView, header and center containers, control images and text views, into one
 * holder with a ConstraintLayout root. The inflate overloads produce the view tree and always end
 * in bind. bind resolves each child in declaration order, from btn_share to tv_effect_name, and
 * throws a NullPointerException naming the first one it cannot find. Callers should obtain
 * instances through inflate or bind, since only that path checks the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class PreviewVideoResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnShare;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout cslCenter;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVideoControl;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayoutCompat llSave;

  @NonNull
  public final PlayerView surfaceView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEffectName;

  public PreviewVideoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnShare, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout cslCenter, @NonNull AppCompatImageView image,
      @NonNull ImageView ivBack, @NonNull ImageView ivVideoControl, @NonNull ImageView ivVip,
      @NonNull LinearLayoutCompat llSave, @NonNull PlayerView surfaceView,
      @NonNull TextView tvConfirm, @NonNull TextView tvEffectName) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.clHeader = clHeader;
    this.cslCenter = cslCenter;
    this.image = image;
    this.ivBack = ivBack;
    this.ivVideoControl = ivVideoControl;
    this.ivVip = ivVip;
    this.llSave = llSave;
    this.surfaceView = surfaceView;
    this.tvConfirm = tvConfirm;
    this.tvEffectName = tvEffectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off, so the root is returned detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the single addView
    // below does so, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_preview_video_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoResultBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in a fixed order, so when several views are missing, only the earliest one in
    // this sequence is reported. Each step overwrites id before its lookup for that reason.
    missingId: {
      id = R.id.btn_share;
      AppCompatButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.csl_center;
      ConstraintLayout cslCenter = ViewBindings.findChildViewById(rootView, id);
      if (cslCenter == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_video_control;
      ImageView ivVideoControl = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoControl == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayoutCompat llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      // The field is named surfaceView but must hold a PlayerView. A view of another type under
      // this ID fails with ClassCastException at this assignment.
      id = R.id.surface_view;
      PlayerView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_effect_name;
      TextView tvEffectName = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectName == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null. The root cast then requires the
      // layout's top view to be a ConstraintLayout.
      return new PreviewVideoResultBinding((ConstraintLayout) rootView, btnShare, clHeader,
          cslCenter, image, ivBack, ivVideoControl, ivVip, llSave, surfaceView, tvConfirm,
          tvEffectName);
    }
    // Converts the failed numeric ID to a name like <package>:id/ll_save for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
