/*
 * Builds a typed holder for the workplace screen's layout: timeline, track scroller, buttons,
 * labels, a GLSurfaceView and a nested resolution-sheet binding. inflate creates the view tree and
 * hands its root to bind, which looks up each ID in the same order as the constructor's parameters
 * and stops at the first miss. A full pass yields a binding whose fields are fixed for its
 * lifetime; any miss throws NullPointerException naming that ID, so callers never receive a partly
 * filled binding. Callers read the public fields directly, and getRoot gives the view to attach.
 */
package app.binding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.AlTimelineView;
import com.talvavia.ninjiaslideshow.views.CustomHorizontalScrollView;
import com.talvavia.ninjiaslideshow.views.DrawableTextView;
import com.talvavia.ninjiaslideshow.views.LinearTrackLayout;
import com.talvavia.ninjiaslideshow.views.MusicView;

/**
 * Holds the 48 views of R.layout.activity_workplace plus the root. Every field is final, and every
 * field is set once by the constructor.
 */
public final class ActivityWorkplaceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AlTimelineView alTimeLine;

  @NonNull
  public final DrawableTextView btnCombination;

  @NonNull
  public final AppCompatTextView btnCreateProject;

  @NonNull
  public final DrawableTextView btnFilter;

  @NonNull
  public final DrawableTextView btnMusic;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final View filterView;

  @NonNull
  public final FrameLayout flTimeRule;

  @NonNull
  public final FrameLayout flVideoThumb;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CustomHorizontalScrollView hsvTrack;

  /**
   * A nested binding rather than a view; bind builds it from the view with ID include_resolution,
   * so its own child views are reached through this object.
   */
  @NonNull
  public final ResolutionSheetBinding includeResolution;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivControl;

  @NonNull
  public final ImageView ivFilterVip;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivMusicVip;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final LinearLayoutCompat llResolution;

  /**
   * Filled from the ID muisc_view, spelled that way in the layout, so an error for this field
   * names muisc_view rather than music_view.
   */
  @NonNull
  public final MusicView musicView;

  @NonNull
  public final View previewLine;

  @NonNull
  public final RelativeLayout rlControl;

  @NonNull
  public final RelativeLayout rlFilter;

  @NonNull
  public final RelativeLayout rlMusic;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final LinearTrackLayout trackView;

  @NonNull
  public final AppCompatTextView tvCurrentPosition;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvFilterName;

  @NonNull
  public final AppCompatTextView tvMusicName;

  @NonNull
  public final AppCompatTextView tvResolution;

  @NonNull
  public final AppCompatTextView tvVipLabel;

  /**
   * Found by ID like the others; this class sets nothing on it, so any renderer setup happens
   * wherever the binding is used.
   */
  @NonNull
  public final GLSurfaceView video;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final View resolutionMask;

  @NonNull
  public final LinearLayoutCompat llTools;

  @NonNull
  public final LinearLayoutCompat fullscreenBar;

  @NonNull
  public final LinearLayoutCompat llTime;

  @NonNull
  public final FrameLayout flTrackTools;

  @NonNull
  public final LinearLayoutCompat llFilterName;

  public ActivityWorkplaceBinding(@NonNull ConstraintLayout root,
      @NonNull AlTimelineView alTimeLine, @NonNull DrawableTextView btnCombination,
      @NonNull AppCompatTextView btnCreateProject, @NonNull DrawableTextView btnFilter,
      @NonNull DrawableTextView btnMusic, @NonNull ConstraintLayout clHeader,
      @NonNull View filterView, @NonNull FrameLayout flTimeRule, @NonNull FrameLayout flVideoThumb,
      @NonNull FrameLayout fragmentContainer, @NonNull CustomHorizontalScrollView hsvTrack,
      @NonNull ResolutionSheetBinding includeResolution, @NonNull ImageView ivAdd,
      @NonNull AppCompatImageView ivArrow, @NonNull ImageView ivBack,
      @NonNull AppCompatImageView ivControl, @NonNull ImageView ivFilterVip,
      @NonNull ImageView ivGuide, @NonNull ImageView ivMusicVip,
      @NonNull AppCompatImageView ivPreview, @NonNull AppCompatImageView ivSetting,
      @NonNull ImageView ivThumbnail, @NonNull View line, @NonNull LinearLayoutCompat llContainer,
      @NonNull LinearLayoutCompat llResolution, @NonNull MusicView musicView,
      @NonNull View previewLine, @NonNull RelativeLayout rlControl,
      @NonNull RelativeLayout rlFilter, @NonNull RelativeLayout rlMusic,
      @NonNull AppCompatSeekBar seekbar, @NonNull ConstraintLayout topContainer,
      @NonNull LinearTrackLayout trackView, @NonNull AppCompatTextView tvCurrentPosition,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvFilterName,
      @NonNull AppCompatTextView tvMusicName, @NonNull AppCompatTextView tvResolution,
      @NonNull AppCompatTextView tvVipLabel, @NonNull GLSurfaceView video,
      @NonNull ImageView ivDuration,
      @NonNull ImageView ivFullscreen,
      @NonNull View resolutionMask,
      @NonNull LinearLayoutCompat llTools,
      @NonNull LinearLayoutCompat fullscreenBar,
      @NonNull LinearLayoutCompat llTime,
      @NonNull FrameLayout flTrackTools,
      @NonNull LinearLayoutCompat llFilterName) {
    this.root = root;
    this.alTimeLine = alTimeLine;
    this.btnCombination = btnCombination;
    this.btnCreateProject = btnCreateProject;
    this.btnFilter = btnFilter;
    this.btnMusic = btnMusic;
    this.clHeader = clHeader;
    this.filterView = filterView;
    this.flTimeRule = flTimeRule;
    this.flVideoThumb = flVideoThumb;
    this.fragmentContainer = fragmentContainer;
    this.hsvTrack = hsvTrack;
    this.includeResolution = includeResolution;
    this.ivAdd = ivAdd;
    this.ivArrow = ivArrow;
    this.ivBack = ivBack;
    this.ivControl = ivControl;
    this.ivFilterVip = ivFilterVip;
    this.ivGuide = ivGuide;
    this.ivMusicVip = ivMusicVip;
    this.ivPreview = ivPreview;
    this.ivSetting = ivSetting;
    this.ivThumbnail = ivThumbnail;
    this.line = line;
    this.llContainer = llContainer;
    this.llResolution = llResolution;
    this.musicView = musicView;
    this.previewLine = previewLine;
    this.rlControl = rlControl;
    this.rlFilter = rlFilter;
    this.rlMusic = rlMusic;
    this.seekbar = seekbar;
    this.topContainer = topContainer;
    this.trackView = trackView;
    this.tvCurrentPosition = tvCurrentPosition;
    this.tvDuration = tvDuration;
    this.tvFilterName = tvFilterName;
    this.tvMusicName = tvMusicName;
    this.tvResolution = tvResolution;
    this.tvVipLabel = tvVipLabel;
    this.video = video;
    this.ivDuration = ivDuration;
    this.ivFullscreen = ivFullscreen;
    this.resolutionMask = resolutionMask;
    this.llTools = llTools;
    this.fullscreenBar = fullscreenBar;
    this.llTime = llTime;
    this.flTrackTools = flTrackTools;
    this.llFilterName = llFilterName;
  }

  /**
   * Returns the same object that was passed to bind, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so the root is neither given layout params from a parent nor attached; the
   * caller must add getRoot() to the screen.
   */
  @NonNull
  public static ActivityWorkplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attach false lets the inflater build layout params suited to parent,
    // and addView below then attaches the root; asking to attach with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_workplace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup must succeed before the constructor runs, so the result either holds all views or
   * is never created.
   */
  @NonNull
  public static ActivityWorkplaceBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error below.
    int id;
    // The success path returns from inside this labelled block; a break skips to the lines after
    // it, where id still holds the ID that failed.
    missingId: {
      id = R.id.al_time_line;
      // findChildViewById is generic, so the assignment casts the result; a view with this ID but
      // of another class throws ClassCastException on this line, not the missing-view error.
      AlTimelineView alTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (alTimeLine == null) {
        break missingId;
      }

      id = R.id.btn_combination;
      DrawableTextView btnCombination = ViewBindings.findChildViewById(rootView, id);
      if (btnCombination == null) {
        break missingId;
      }

      id = R.id.btn_create_project;
      AppCompatTextView btnCreateProject = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateProject == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      DrawableTextView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_music;
      DrawableTextView btnMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnMusic == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.filter_view;
      View filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.fl_time_rule;
      FrameLayout flTimeRule = ViewBindings.findChildViewById(rootView, id);
      if (flTimeRule == null) {
        break missingId;
      }

      id = R.id.fl_video_thumb;
      FrameLayout flVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (flVideoThumb == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hsv_track;
      CustomHorizontalScrollView hsvTrack = ViewBindings.findChildViewById(rootView, id);
      if (hsvTrack == null) {
        break missingId;
      }

      // Found as a plain View because it only feeds the nested binding below.
      id = R.id.include_resolution;
      View includeResolution = ViewBindings.findChildViewById(rootView, id);
      if (includeResolution == null) {
        break missingId;
      }
      // Runs before iv_add is looked up, so anything ResolutionSheetBinding.bind throws escapes
      // before the remaining IDs are checked.
      ResolutionSheetBinding binding_includeResolution = ResolutionSheetBinding.bind(includeResolution);

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_control;
      AppCompatImageView ivControl = ViewBindings.findChildViewById(rootView, id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.iv_filter_vip;
      ImageView ivFilterVip = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterVip == null) {
        break missingId;
      }

      // Lookup order decides which ID an error names: if both iv_guide and tv_duration are
      // missing, this check fails first, so the message names iv_guide.
      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_music_vip;
      ImageView ivMusicVip = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicVip == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_resolution;
      LinearLayoutCompat llResolution = ViewBindings.findChildViewById(rootView, id);
      if (llResolution == null) {
        break missingId;
      }

      // The ID keeps the spelling muisc_view, and the field it fills is musicView.
      id = R.id.muisc_view;
      MusicView musicView = ViewBindings.findChildViewById(rootView, id);
      if (musicView == null) {
        break missingId;
      }

      id = R.id.preview_line;
      View previewLine = ViewBindings.findChildViewById(rootView, id);
      if (previewLine == null) {
        break missingId;
      }

      id = R.id.rl_control;
      RelativeLayout rlControl = ViewBindings.findChildViewById(rootView, id);
      if (rlControl == null) {
        break missingId;
      }

      id = R.id.rl_filter;
      RelativeLayout rlFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlFilter == null) {
        break missingId;
      }

      id = R.id.rl_music;
      RelativeLayout rlMusic = ViewBindings.findChildViewById(rootView, id);
      if (rlMusic == null) {
        break missingId;
      }

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.track_view;
      LinearTrackLayout trackView = ViewBindings.findChildViewById(rootView, id);
      if (trackView == null) {
        break missingId;
      }

      id = R.id.tv_current_position;
      AppCompatTextView tvCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPosition == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_filter_name;
      AppCompatTextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterName == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      AppCompatTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      AppCompatTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_vip_label;
      AppCompatTextView tvVipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVipLabel == null) {
        break missingId;
      }

      // Typed as GLSurfaceView, so a layout that places another view class under this ID fails
      // with ClassCastException here.
      id = R.id.video;
      GLSurfaceView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.iv_duration;
      ImageView ivDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.resolution_mask;
      View resolutionMask = ViewBindings.findChildViewById(rootView, id);
      if (resolutionMask == null) {
        break missingId;
      }

      id = R.id.ll_tools;
      LinearLayoutCompat llTools = ViewBindings.findChildViewById(rootView, id);
      if (llTools == null) {
        break missingId;
      }

      id = R.id.fullscreen_bar;
      LinearLayoutCompat fullscreenBar = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenBar == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayoutCompat llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.fl_track_tools;
      FrameLayout flTrackTools = ViewBindings.findChildViewById(rootView, id);
      if (flTrackTools == null) {
        break missingId;
      }

      // Last lookup; a miss here is reported only after all earlier IDs have matched.
      id = R.id.ll_filter_name;
      LinearLayoutCompat llFilterName = ViewBindings.findChildViewById(rootView, id);
      if (llFilterName == null) {
        break missingId;
      }

      // The cast runs only after all forty-eight views were found. A root that is not a ConstraintLayout
      // then fails with ClassCastException, not the missing-view error.
      return new ActivityWorkplaceBinding((ConstraintLayout) rootView, alTimeLine, btnCombination,
          btnCreateProject, btnFilter, btnMusic, clHeader, filterView, flTimeRule, flVideoThumb,
          fragmentContainer, hsvTrack, binding_includeResolution, ivAdd, ivArrow, ivBack, ivControl,
          ivFilterVip, ivGuide, ivMusicVip, ivPreview, ivSetting, ivThumbnail, line, llContainer,
          llResolution, musicView, previewLine, rlControl, rlFilter, rlMusic, seekbar,
          topContainer, trackView, tvCurrentPosition, tvDuration, tvFilterName, tvMusicName,
          tvResolution, tvVipLabel, video, ivDuration, ivFullscreen, resolutionMask, llTools, fullscreenBar, llTime, flTrackTools, llFilterName);
    }
    // The name has the form package:id/entry, so a missing ll_tools gives a message ending in
    // id/ll_tools.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
