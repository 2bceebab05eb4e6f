/*
 * Inflates or binds the media duration layout: a marker view, a SeekBar and a duration text under
 * a ConstraintLayout root. bind finds the three views by ID in order and throws
 * NullPointerException naming the first absent one, so a returned binding always has all fields
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class MediaDurationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class under default_point without a cast
   * failing.
   */
  @NonNull
  public final View defaultPoint;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final AppCompatTextView tvDuration;

  public MediaDurationBinding(@NonNull ConstraintLayout rootView, @NonNull View defaultPoint,
      @NonNull SeekBar seekBarProgress, @NonNull AppCompatTextView tvDuration) {
    this.rootView = rootView;
    this.defaultPoint = defaultPoint;
    this.seekBarProgress = seekBarProgress;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. The root is added to parent only through addView
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.media_duration_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_point;
      // No cast is needed because the generic return type is inferred as View.
      View defaultPoint = ViewBindings.findChildViewById(rootView, id);
      if (defaultPoint == null) {
        break missingId;
      }

      id = R.id.seek_bar_progress;
      SeekBar seekBarProgress = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new MediaDurationBinding((ConstraintLayout) rootView, defaultPoint, seekBarProgress,
          tvDuration);
    }
    // The message ends with the resource name of the failed ID, for example one ending in
    // id/seek_bar_progress when the SeekBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
