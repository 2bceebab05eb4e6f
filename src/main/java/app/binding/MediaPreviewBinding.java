/*
 * Binds the media preview screen: an ExoPlayer PlayerView and AspectRatioFrameLayout, two
 * ImageViews for preview and video control, a back icon, a LinearLayout, a progress SeekBar, and
 * confirm, current-position and duration texts. bind looks up all eleven children in a fixed order
 * and builds the instance only when every one is found; the first missing id raises a
 * NullPointerException naming it. Both inflate overloads create the tree from
 * activity_media_preview and go through bind, so both construction paths apply the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This type comes from the ExoPlayer UI library; a plain FrameLayout under afl_preview would
   * fail the cast in bind with ClassCastException.
   */
  @NonNull
  public final AspectRatioFrameLayout aflPreview;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivVideoControl;

  @NonNull
  public final LinearLayout llVideoControl;

  /**
   * Also an ExoPlayer UI type; this class only holds it and attaches no player.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * This class sets no range or listener on the SeekBar; it only keeps the reference.
   */
  @NonNull
  public final SeekBar seekBarVideoProgress;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCurrentPosition;

  @NonNull
  public final TextView tvDuration;

  public MediaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioFrameLayout aflPreview, @NonNull ConstraintLayout container,
      @NonNull ImageView ivBack, @NonNull ImageView ivPreview, @NonNull ImageView ivVideoControl,
      @NonNull LinearLayout llVideoControl, @NonNull PlayerView playerView,
      @NonNull SeekBar seekBarVideoProgress, @NonNull TextView tvConfirm,
      @NonNull TextView tvCurrentPosition, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.aflPreview = aflPreview;
    this.container = container;
    this.ivBack = ivBack;
    this.ivPreview = ivPreview;
    this.ivVideoControl = ivVideoControl;
    this.llVideoControl = llVideoControl;
    this.playerView = playerView;
    this.seekBarVideoProgress = seekBarVideoProgress;
    this.tvConfirm = tvConfirm;
    this.tvCurrentPosition = tvCurrentPosition;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent-resolved layout params; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the result the layout root even when a parent is given;
    // the addView below needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early
    int id;
    missingId: {
      // Order matters for reporting: if player_view and tv_duration are both missing, the message
      // names player_view, checked seventh, not tv_duration, checked eleventh.
      id = R.id.afl_preview;
      AspectRatioFrameLayout aflPreview = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (aflPreview == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_video_control;
      ImageView ivVideoControl = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVideoControl == null) {
        break missingId;
      }

      id = R.id.ll_video_control;
      LinearLayout llVideoControl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVideoControl == null) {
        break missingId;
      }

      id = R.id.player_view;
      // The cast requires the view under player_view to be an ExoPlayer PlayerView or a subclass
      // of it.
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seek_bar_video_progress;
      SeekBar seekBarVideoProgress = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarVideoProgress == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_current_position;
      TextView tvCurrentPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPosition == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; swapping two views of the same
      // type, such as tvCurrentPosition and tvDuration, would still compile but wire each field to
      // the other view.
      return new MediaPreviewBinding((ConstraintLayout) rootView, aflPreview, container, ivBack,
          ivPreview, ivVideoControl, llVideoControl, playerView, seekBarVideoProgress, tvConfirm,
          tvCurrentPosition, tvDuration);
    }
    // Reached only through a break, so id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
