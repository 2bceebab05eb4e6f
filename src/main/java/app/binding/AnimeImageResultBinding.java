/*
 * Holds typed references to the views of the activity_anime_image_result layout so callers avoid
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind, which
 * resolves each required child by id and passes them all to the constructor, so an instance exists
 * only when every view was found. After creation the fields are final and getRoot returns the same
 * ConstraintLayout that was bound, ready to be shown or added to a container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class AnimeImageResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Unlike the other fields, this one keeps the layout id's underscore spelling; the constructor
   * fills it from the aflPreview parameter.
   */
  @NonNull
  public final AspectRatioFrameLayout afl_preview;

  @NonNull
  public final AppCompatButton btnMakeVideo;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCompare;

  @NonNull
  public final ImageView ivOrigin;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvEffectName;

  public AnimeImageResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioFrameLayout aflPreview, @NonNull AppCompatButton btnMakeVideo,
      @NonNull AppCompatButton btnSave, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout container, @NonNull ImageView ivBack, @NonNull ImageView ivCompare,
      @NonNull ImageView ivOrigin, @NonNull ImageView ivResult, @NonNull RecyclerView rvResult,
      @NonNull TextView tvEffectName) {
    this.root = rootView;
    this.afl_preview = aflPreview;
    this.btnMakeVideo = btnMakeVideo;
    this.btnSave = btnSave;
    this.clHeader = clHeader;
    this.container = container;
    this.ivBack = ivBack;
    this.ivCompare = ivCompare;
    this.ivOrigin = ivOrigin;
    this.ivResult = ivResult;
    this.rvResult = rvResult;
    this.tvEffectName = tvEffectName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AnimeImageResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached; the
    // caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimeImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, while
    // attachToRoot stays false and attaching is decided below; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_anime_image_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimeImageResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the missing view, and since lookups run in field order only the first absent view is
    // reported. Example: if afl_preview is found but btn_make_video is not, id ends as
    // R.id.btn_make_video and the message names that resource.
    missingId: {
      id = R.id.afl_preview;
      AspectRatioFrameLayout aflPreview = ViewBindings.findChildViewById(rootView, id);
      if (aflPreview == null) {
        break missingId;
      }

      id = R.id.btn_make_video;
      AppCompatButton btnMakeVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnMakeVideo == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_compare;
      ImageView ivCompare = ViewBindings.findChildViewById(rootView, id);
      if (ivCompare == null) {
        break missingId;
      }

      id = R.id.iv_origin;
      ImageView ivOrigin = ViewBindings.findChildViewById(rootView, id);
      if (ivOrigin == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tv_effect_name;
      TextView tvEffectName = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectName == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here rather than a missing-view error.
      return new AnimeImageResultBinding((ConstraintLayout) rootView, aflPreview, btnMakeVideo,
          btnSave, clHeader, container, ivBack, ivCompare, ivOrigin, ivResult, rvResult,
          tvEffectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
