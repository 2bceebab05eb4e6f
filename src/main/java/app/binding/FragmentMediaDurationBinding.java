/*
 * Wraps the views of the fragment_media_duration layout. inflate builds the view tree and hands
 * its root to bind. bind resolves five required children by id and stores them with the root in
 * final fields. A missing child stops bind with a NullPointerException naming the first absent id,
 * and a root that is not a ConstraintLayout fails on the cast at the end. The fields are set once
 * in the constructor and never reassigned, so a binding stays tied to the one tree it was built
 * from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.MediaDurationView;

public final class FragmentMediaDurationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivReset;

  @NonNull
  public final MediaDurationView mediaDuration;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FragmentMediaDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivReset, @NonNull MediaDurationView mediaDuration,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.ivReset = ivReset;
    this.mediaDuration = mediaDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent while using attachToRoot false lets the parent supply layout params, and the
   * inflated view itself comes back as root. Attaching is then done by hand.
   */
  @NonNull
  public static FragmentMediaDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_duration, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. The view is added
    // before bind runs, so a missing child throws after the view is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaDurationBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup so that after a break it holds the first id that came back
    // null. For example, with active_panel and iv_close found but iv_reset missing, the message
    // names iv_reset, and media_duration and tv_title are never searched.
    missingId: {
      id = R.id.active_panel;
      ConstraintLayout activePanel = ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      AppCompatImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.media_duration;
      // The assignment casts whatever view carries media_duration to MediaDurationView, so a
      // different class there throws ClassCastException.
      MediaDurationView mediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast of rootView happens here, last.
      return new FragmentMediaDurationBinding((ConstraintLayout) rootView, activePanel, ivClose, ivReset,
          mediaDuration, tvTitle);
    }
    // Builds the message from the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
