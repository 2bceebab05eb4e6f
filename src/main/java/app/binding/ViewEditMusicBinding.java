/*
 * Binds the music editing strip layout: start and end mask views, a custom horizontal scroll view,
 * a duration view and a wave view. inflate builds the tree from the layout resource, optionally
 * adds it to a parent, and passes it to bind. bind checks the five children in a fixed order and
 * returns a binding only when all are present. Otherwise it throws and names the first ID it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomHorizontalScrollView;
import com.talvavia.ninjiaslideshow.views.VideoDuration;
import com.talvavia.ninjiaslideshow.views.WaveView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewEditMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View endMask;

  @NonNull
  public final CustomHorizontalScrollView horScrollView;

  @NonNull
  public final View startMask;

  @NonNull
  public final VideoDuration videoDurationView;

  @NonNull
  public final WaveView waveView;

  /**
   * Stores the references as given; the two masks are plain Views, so they are used through View
   * methods only.
   */
  public ViewEditMusicBinding(@NonNull ConstraintLayout rootView, @NonNull View endMask,
      @NonNull CustomHorizontalScrollView horScrollView, @NonNull View startMask,
      @NonNull VideoDuration videoDurationView, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.endMask = endMask;
    this.horScrollView = horScrollView;
    this.startMask = startMask;
    this.videoDurationView = videoDurationView;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only provides layout params; addView below attaches
    // the root only on request.
    View root = inflater.inflate(R.layout.view_edit_music, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditMusicBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each lookup sets id first, so a break leaves the missing ID in it for the throw; the return
    // inside the block bypasses the throw.
    missingId: {
      id = R.id.end_mask;
      // The mask lookups have no cast, so any view type with this ID is accepted.
      View endMask = ViewBindings.findChildViewById(rootView, id);
      if (endMask == null) {
        break missingId;
      }

      id = R.id.hor_scroll_view;
      // The three custom views must match their declared classes exactly or by subclass, or the
      // casts throw ClassCastException.
      CustomHorizontalScrollView horScrollView = (CustomHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (horScrollView == null) {
        break missingId;
      }

      id = R.id.start_mask;
      View startMask = ViewBindings.findChildViewById(rootView, id);
      if (startMask == null) {
        break missingId;
      }

      id = R.id.video_duration_view;
      VideoDuration videoDurationView = (VideoDuration) ViewBindings.findChildViewById(rootView, id);
      if (videoDurationView == null) {
        break missingId;
      }

      id = R.id.wave_view;
      WaveView waveView = (WaveView) ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children were found.
      return new ViewEditMusicBinding((ConstraintLayout) rootView, endMask, horScrollView,
          startMask, videoDurationView, waveView);
    }
    // getResourceName gives the readable name of the failed ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
