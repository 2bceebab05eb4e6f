/*
 * Holds typed references to the nineteen child views of the activity_template_preview layout plus
 * its ConstraintLayout root. These include an ExoPlayer PlayerView, an AspectRatioFrameLayout, a
 * TemplateDownloadView, a CustomRecyclerView, text views, plain masking views and constraint
 * Groups. Instances come from inflate, which creates the tree and passes its root to bind, or from
 * bind called directly on an existing tree. bind resolves the children in alphabetical id order,
 * and the first absent one ends the search with a NullPointerException naming it. The constructor
 * then stores all twenty references in final fields.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;
import com.talvavia.ninjiaslideshow.views.TemplateDownloadView;

public final class TemplatePreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the id animation and cast to ImageView.
   */
  @NonNull
  public final ImageView animation;

  /**
   * bgBottom, guideMask and replaceMask are typed as plain View, so their lookups accept any view
   * class under those ids and fail only when the id is absent.
   */
  @NonNull
  public final View bgBottom;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * AspectRatioFrameLayout and PlayerView come from the ExoPlayer UI library. The ids container
   * and effect_player_view must refer to those classes or subclasses, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AspectRatioFrameLayout container;

  @NonNull
  public final TemplateDownloadView downloadView;

  @NonNull
  public final PlayerView effectPlayerView;

  /**
   * A ConstraintLayout Group, found by id like any other child, so it must sit under the root with
   * the id group_guide.
   */
  @NonNull
  public final Group groupGuide;

  @NonNull
  public final View guideMask;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final LinearLayoutCompat llMaterial;

  @NonNull
  public final View replaceMask;

  @NonNull
  public final CustomRecyclerView rvTemplateVideo;

  @NonNull
  public final TextView tvGuideSwipe;

  @NonNull
  public final AppCompatTextView tvMaterialCount;

  @NonNull
  public final AppCompatTextView tvSecond;

  @NonNull
  public final AppCompatTextView tvTemplate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Several parameters repeat a type: four ImageView, three View, three AppCompatTextView, two
   * TextView and two ConstraintLayout. A misordered call would compile and put the wrong view in a
   * field, so bind passes them in field order.
   */
  public TemplatePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView animation,
      @NonNull View bgBottom, @NonNull ConstraintLayout clHeader,
      @NonNull AspectRatioFrameLayout container, @NonNull TemplateDownloadView downloadView,
      @NonNull PlayerView effectPlayerView, @NonNull Group groupGuide, @NonNull View guideMask,
      @NonNull ImageView ivBack, @NonNull ImageView ivFavorite, @NonNull ImageView ivReport,
      @NonNull LinearLayoutCompat llMaterial, @NonNull View replaceMask,
      @NonNull CustomRecyclerView rvTemplateVideo, @NonNull TextView tvGuideSwipe,
      @NonNull AppCompatTextView tvMaterialCount, @NonNull AppCompatTextView tvSecond,
      @NonNull AppCompatTextView tvTemplate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.animation = animation;
    this.bgBottom = bgBottom;
    this.clHeader = clHeader;
    this.container = container;
    this.downloadView = downloadView;
    this.effectPlayerView = effectPlayerView;
    this.groupGuide = groupGuide;
    this.guideMask = guideMask;
    this.ivBack = ivBack;
    this.ivFavorite = ivFavorite;
    this.ivReport = ivReport;
    this.llMaterial = llMaterial;
    this.replaceMask = replaceMask;
    this.rvTemplateVideo = rvTemplateVideo;
    this.tvGuideSwipe = tvGuideSwipe;
    this.tvMaterialCount = tvMaterialCount;
    this.tvSecond = tvSecond;
    this.tvTemplate = tvTemplate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params, then attaches by hand. That addView needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_template_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplatePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is refreshed before each of the nineteen checks, so after a break it names the first
    // missing id in this order. For example, if only tv_second were missing, the first sixteen
    // lookups succeed, tv_second is the seventeenth, and tv_template and tv_title are never
    // searched.
    missingId: {
      id = R.id.animation;
      // findChildViewById returns null when no view below the root has the id. A view of the wrong
      // class throws ClassCastException at this assignment instead of breaking.
      ImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.container;
      AspectRatioFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.download_view;
      // TemplateDownloadView and CustomRecyclerView are app view classes; their ids must refer to
      // those classes or subclasses for the casts here to succeed.
      TemplateDownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.effect_player_view;
      PlayerView effectPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (effectPlayerView == null) {
        break missingId;
      }

      id = R.id.group_guide;
      // A Group lookup works the same way as a view lookup: the Group must exist under the root
      // with this id.
      Group groupGuide = ViewBindings.findChildViewById(rootView, id);
      if (groupGuide == null) {
        break missingId;
      }

      id = R.id.guide_mask;
      View guideMask = ViewBindings.findChildViewById(rootView, id);
      if (guideMask == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.ll_material;
      LinearLayoutCompat llMaterial = ViewBindings.findChildViewById(rootView, id);
      if (llMaterial == null) {
        break missingId;
      }

      id = R.id.replace_mask;
      View replaceMask = ViewBindings.findChildViewById(rootView, id);
      if (replaceMask == null) {
        break missingId;
      }

      id = R.id.rv_template_video;
      // Typed CustomRecyclerView, so a plain RecyclerView under rv_template_video would fail the
      // cast.
      CustomRecyclerView rvTemplateVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateVideo == null) {
        break missingId;
      }

      id = R.id.tv_guide_swipe;
      TextView tvGuideSwipe = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSwipe == null) {
        break missingId;
      }

      id = R.id.tv_material_count;
      AppCompatTextView tvMaterialCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialCount == null) {
        break missingId;
      }

      id = R.id.tv_second;
      AppCompatTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_template;
      AppCompatTextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all nineteen lookups succeed, so a wrong root type gives
      // ClassCastException, not the missing-id exception.
      return new TemplatePreviewBinding((ConstraintLayout) rootView, animation, bgBottom, clHeader,
          container, downloadView, effectPlayerView, groupGuide, guideMask, ivBack, ivFavorite,
          ivReport, llMaterial, replaceMask, rvTemplateVideo, tvGuideSwipe, tvMaterialCount,
          tvSecond, tvTemplate, tvTitle);
    }
    // Reached only through a break. getResourceName turns the stored id into the full name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
