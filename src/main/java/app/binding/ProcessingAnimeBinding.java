/*
 * Binds the activity_processing_anime layout, whose nine required children are two
 * ConstraintLayouts, two ImageViews, a PlayerView, a RoundCornerProgressBar and three text views.
 * Both inflate overloads inflate the layout and pass the root to bind, which finds each child by
 * id and constructs the binding only when every one is present. A missing child raises a
 * NullPointerException naming it; otherwise callers reach the views through the final fields and
 * the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ProcessingAnimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout cslFaceSwaping;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final PlayerView playerView;

  /**
   * Despite the field name, this holds a RoundCornerProgressBar, and code using it must treat it
   * as that type.
   */
  @NonNull
  public final RoundCornerProgressBar seekView;

  @NonNull
  public final TextView tvEffectName;

  @NonNull
  public final AppCompatTextView tvGohome;

  @NonNull
  public final AppCompatTextView tvState;

  public ProcessingAnimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout cslFaceSwaping,
      @NonNull ImageView ivBack, @NonNull ImageView ivPlaceholder, @NonNull PlayerView playerView,
      @NonNull RoundCornerProgressBar seekView, @NonNull TextView tvEffectName,
      @NonNull AppCompatTextView tvGohome, @NonNull AppCompatTextView tvState) {
    this.root = rootView;
    this.clHeader = clHeader;
    this.cslFaceSwaping = cslFaceSwaping;
    this.ivBack = ivBack;
    this.ivPlaceholder = ivPlaceholder;
    this.playerView = playerView;
    this.seekView = seekView;
    this.tvEffectName = tvEffectName;
    this.tvGohome = tvGohome;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProcessingAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params; the
    // caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessingAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so attaching is done explicitly below; a true attachToParent with a
    // null parent makes addView fail.
    View root = inflater.inflate(R.layout.activity_processing_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessingAnimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the field order, and the first null breaks out with id still naming it.
    // Example: if cl_header and csl_face_swaping exist but iv_back does not, id ends as
    // R.id.iv_back and player_view is never looked up.
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.csl_face_swaping;
      ConstraintLayout cslFaceSwaping = ViewBindings.findChildViewById(rootView, id);
      if (cslFaceSwaping == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seek_view;
      RoundCornerProgressBar seekView = ViewBindings.findChildViewById(rootView, id);
      if (seekView == null) {
        break missingId;
      }

      id = R.id.tv_effect_name;
      TextView tvEffectName = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectName == null) {
        break missingId;
      }

      id = R.id.tv_gohome;
      AppCompatTextView tvGohome = ViewBindings.findChildViewById(rootView, id);
      if (tvGohome == null) {
        break missingId;
      }

      id = R.id.tv_state;
      AppCompatTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Runs only when all nine children were found; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ProcessingAnimeBinding((ConstraintLayout) rootView, clHeader, cslFaceSwaping,
          ivBack, ivPlaceholder, playerView, seekView, tvEffectName, tvGohome, tvState);
    }
    // The resource name, not the raw integer id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
