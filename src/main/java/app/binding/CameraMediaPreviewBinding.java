/*
 * Keeps typed references to the views of the activity_camera_media_preview layout, so callers need
 * no repeated ID lookups. Both inflate overloads create the layout and pass its root to bind; a
 * caller that already holds an inflated root can call bind directly. bind resolves seven child
 * views by ID and builds an instance only when all seven are found, otherwise it throws. The
 * fields are final, so an instance always points at one view tree, and getRoot hands back the
 * outer ConstraintLayout for the caller to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class CameraMediaPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Filled from the afl_preview ID; the field name and the ID differ.
   */
  @NonNull
  public final AspectRatioFrameLayout previewFrame;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivVideoControl;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView tvRetake;

  @NonNull
  public final TextView tvUsePhoto;

  public CameraMediaPreviewBinding(@NonNull ConstraintLayout root,
      @NonNull AspectRatioFrameLayout previewFrame, @NonNull ConstraintLayout container,
      @NonNull ImageView ivPreview, @NonNull ImageView ivVideoControl,
      @NonNull PlayerView playerView, @NonNull TextView tvRetake, @NonNull TextView tvUsePhoto) {
    this.root = root;
    this.previewFrame = previewFrame;
    this.container = container;
    this.ivPreview = ivPreview;
    this.ivVideoControl = ivVideoControl;
    this.playerView = playerView;
    this.tvRetake = tvRetake;
    this.tvUsePhoto = tvUsePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CameraMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the new root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // which is the view bind expects; parent only supplies layout params, and attaching happens by
    // hand below when asked.
    View root = inflater.inflate(R.layout.activity_camera_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMediaPreviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.afl_preview;
      AspectRatioFrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_video_control;
      ImageView ivVideoControl = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoControl == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_retake;
      TextView tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.tv_use_photo;
      TextView tvUsePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvUsePhoto == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CameraMediaPreviewBinding((ConstraintLayout) rootView, previewFrame, container,
          ivPreview, ivVideoControl, playerView, tvRetake, tvUsePhoto);
    }
    // Reached only through a break. For example, if afl_preview is found but container is not, id
    // equals R.id.container and the message names that resource. Lookups run in a fixed order, so
    // when several views are absent only the first in that order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
