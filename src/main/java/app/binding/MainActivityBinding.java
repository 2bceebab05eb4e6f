/*
 * Binds the main screen layout: three bottom navigation containers with their icons, a content
 * FrameLayout, the nav_bottom container and two included sections. For ll_anime_state and top_ui,
 * bind finds the included root as a plain View and passes it to ChangeFaceBinding.bind and
 * TemplateTabBinding.bind, storing the nested bindings instead of the views. The lookup stops at
 * the first missing id with a NullPointerException naming it. An instance therefore exists only
 * when every listed view is present, including those the nested binds check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslHome;

  @NonNull
  public final ConstraintLayout cslProfile;

  @NonNull
  public final ConstraintLayout cslTakeMedia;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Holds the binding built from the ll_anime_state view, not the view itself.
   */
  @NonNull
  public final ChangeFaceBinding llAnimeState;

  @NonNull
  public final ConstraintLayout navBottom;

  /**
   * TemplateTabBinding.bind requires the top_ui view to be a ConstraintLayout holding a title
   * image, an entrance view and four tab texts.
   */
  @NonNull
  public final TemplateTabBinding topUi;

  public MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslHome, @NonNull ConstraintLayout cslProfile,
      @NonNull ConstraintLayout cslTakeMedia, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivHome, @NonNull ImageView ivMedia, @NonNull ImageView ivProfile,
      @NonNull ChangeFaceBinding llAnimeState, @NonNull ConstraintLayout navBottom,
      @NonNull TemplateTabBinding topUi) {
    this.rootView = rootView;
    this.cslHome = cslHome;
    this.cslProfile = cslProfile;
    this.cslTakeMedia = cslTakeMedia;
    this.flContainer = flContainer;
    this.ivHome = ivHome;
    this.ivMedia = ivMedia;
    this.ivProfile = ivProfile;
    this.llAnimeState = llAnimeState;
    this.navBottom = navBottom;
    this.topUi = topUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; the layout_ attributes on the layout's root element are not
    // resolved, because there is no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned View equal to the layout root; attaching,
    // when asked for, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early
    int id;
    missingId: {
      // The order of the lookups decides which missing view is reported; for example, csl_home is
      // named before any later id.
      id = R.id.csl_home;
      ConstraintLayout cslHome = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslHome == null) {
        break missingId;
      }

      id = R.id.csl_profile;
      ConstraintLayout cslProfile = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslProfile == null) {
        break missingId;
      }

      id = R.id.csl_take_media;
      ConstraintLayout cslTakeMedia = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cslTakeMedia == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_media;
      ImageView ivMedia = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ll_anime_state;
      // Found as a plain View with no cast, because it is only handed to ChangeFaceBinding.bind.
      View llAnimeState = ViewBindings.findChildViewById(rootView, id);
      if (llAnimeState == null) {
        break missingId;
      }
      // This nested bind runs before nav_bottom is looked up, so any exception it raises surfaces
      // first, even if nav_bottom is also missing.
      ChangeFaceBinding binding_llAnimeState = ChangeFaceBinding.bind(llAnimeState);

      id = R.id.nav_bottom;
      ConstraintLayout navBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (navBottom == null) {
        break missingId;
      }

      id = R.id.top_ui;
      View topUi = ViewBindings.findChildViewById(rootView, id);
      if (topUi == null) {
        break missingId;
      }
      // TemplateTabBinding.bind casts top_ui to ConstraintLayout and checks its six children; if
      // tv_template_ai is absent, for example, its own NullPointerException names tv_template_ai,
      // not top_ui.
      TemplateTabBinding binding_topUi = TemplateTabBinding.bind(topUi);

      // If the root is not a ConstraintLayout, this cast throws ClassCastException after all
      // lookups have succeeded.
      return new MainActivityBinding((ConstraintLayout) rootView, cslHome, cslProfile, cslTakeMedia,
          flContainer, ivHome, ivMedia, ivProfile, binding_llAnimeState, navBottom, binding_topUi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
