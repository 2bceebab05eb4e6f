/*
 * Binds the layout activity_choose_mult_profile to one object that holds a typed reference to each
 * of its 21 identified child views, plus the root. inflate builds the view tree from that layout
 * and passes the root to bind. bind looks up every child by ID in a fixed order. It either returns
 * a fully populated binding or throws at the first ID it cannot find. All fields are final and are
 * set once in the constructor, so callers reach views directly instead of repeating lookups.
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
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets code written against that interface get the root through getRoot
 * without knowing this concrete class.
 */
public final class ChooseMultProfileBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the view it receives to ConstraintLayout, so the layout's
   * outermost element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by the ID cl_header, so this field name and its resource ID differ; search the
   * layout for cl_header, not header.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * Looked up by the ID guide; a ConstraintLayout Guideline is an invisible anchor that other
   * views constrain against.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ShapeableImageView ivProfile1;

  @NonNull
  public final ShapeableImageView ivProfile2;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final LinearLayoutCompat llCreate;

  @NonNull
  public final LinearLayoutCompat llNext;

  /**
   * Typed as plain View, so only View methods are available on profileFrame1 and profileFrame2
   * without a cast.
   */
  @NonNull
  public final View profileFrame1;

  @NonNull
  public final View profileFrame2;

  /**
   * The view with ID swipe_target must be a CustomRecyclerView or a subclass, otherwise the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomRecyclerView swipeTarget;

  @NonNull
  public final TextView tvAddProfile;

  @NonNull
  public final TextView tvAddProfileCenter;

  @NonNull
  public final TextView tvChooseProfile;

  @NonNull
  public final TextView tvChooseTwoProfile;

  /**
   * Unlike the other text fields this one is declared AppCompatTextView, so the view with ID
   * tv_next must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final TextView tvOneProfile;

  @NonNull
  public final TextView tvOneProfileAdded;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTwoProfile;

  @NonNull
  public final TextView tvTwoProfileAdded;

  /**
   * Only stores the references it is given and performs no lookup or check, so a caller that
   * builds it directly must pass views from the same tree.
   */
  public ChooseMultProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header, @NonNull Guideline guide, @NonNull ImageView ivBack,
      @NonNull ShapeableImageView ivProfile1, @NonNull ShapeableImageView ivProfile2,
      @NonNull LinearLayoutCompat llBottom, @NonNull LinearLayoutCompat llCreate,
      @NonNull LinearLayoutCompat llNext, @NonNull View profileFrame1,
      @NonNull View profileFrame2, @NonNull CustomRecyclerView swipeTarget,
      @NonNull TextView tvAddProfile, @NonNull TextView tvAddProfileCenter,
      @NonNull TextView tvChooseProfile, @NonNull TextView tvChooseTwoProfile,
      @NonNull AppCompatTextView tvNext, @NonNull TextView tvOneProfile,
      @NonNull TextView tvOneProfileAdded, @NonNull TextView tvTitle,
      @NonNull TextView tvTwoProfile, @NonNull TextView tvTwoProfileAdded) {
    this.rootView = rootView;
    this.header = header;
    this.guide = guide;
    this.ivBack = ivBack;
    this.ivProfile1 = ivProfile1;
    this.ivProfile2 = ivProfile2;
    this.llBottom = llBottom;
    this.llCreate = llCreate;
    this.llNext = llNext;
    this.profileFrame1 = profileFrame1;
    this.profileFrame2 = profileFrame2;
    this.swipeTarget = swipeTarget;
    this.tvAddProfile = tvAddProfile;
    this.tvAddProfileCenter = tvAddProfileCenter;
    this.tvChooseProfile = tvChooseProfile;
    this.tvChooseTwoProfile = tvChooseTwoProfile;
    this.tvNext = tvNext;
    this.tvOneProfile = tvOneProfile;
    this.tvOneProfileAdded = tvOneProfileAdded;
    this.tvTitle = tvTitle;
    this.tvTwoProfile = tvTwoProfile;
    this.tvTwoProfileAdded = tvTwoProfileAdded;
  }

  /**
   * Returns the same root handed to the constructor, narrowed to ConstraintLayout instead of the
   * interface's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the inflater builds no layout parameters for the root from the
   * layout's outermost layout_ attributes, and the root stays detached.
   */
  @NonNull
  public static ChooseMultProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced for addView.
   */
  @NonNull
  public static ChooseMultProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets the inflater use parent to build the
    // root's layout parameters, while still returning the layout's own root; with true, inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.activity_choose_mult_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so if a child ID is missing the exception is thrown after
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all 21 IDs, not only one produced by inflate here. It throws
   * NullPointerException naming the first missing ID, or ClassCastException if rootView or a found
   * view has a different type.
   */
  @NonNull
  public static ChooseMultProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // The labeled block is left by break only when a lookup returns null; success returns from
    // inside it, so the lines after the block run only on failure.
    missingId: {
      id = R.id.cl_header;
      // Lookups follow field order, so when several IDs are missing only the first in this
      // sequence is reported; for example, with both cl_header and guide absent the message names
      // cl_header.
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_profile1;
      ShapeableImageView ivProfile1 = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile1 == null) {
        break missingId;
      }

      id = R.id.iv_profile2;
      ShapeableImageView ivProfile2 = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile2 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayoutCompat llCreate = ViewBindings.findChildViewById(rootView, id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayoutCompat llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.profile_frame_1;
      View profileFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (profileFrame1 == null) {
        break missingId;
      }

      id = R.id.profile_frame_2;
      View profileFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (profileFrame2 == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      CustomRecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tv_add_profile;
      TextView tvAddProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvAddProfile == null) {
        break missingId;
      }

      id = R.id.tv_add_profile_center;
      TextView tvAddProfileCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvAddProfileCenter == null) {
        break missingId;
      }

      id = R.id.tv_choose_profile;
      TextView tvChooseProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseProfile == null) {
        break missingId;
      }

      id = R.id.tv_choose_two_profile;
      TextView tvChooseTwoProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseTwoProfile == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_one_profile;
      TextView tvOneProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvOneProfile == null) {
        break missingId;
      }

      id = R.id.tv_one_profile_added;
      TextView tvOneProfileAdded = ViewBindings.findChildViewById(rootView, id);
      if (tvOneProfileAdded == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_two_profile;
      TextView tvTwoProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoProfile == null) {
        break missingId;
      }

      id = R.id.tv_two_profile_added;
      TextView tvTwoProfileAdded = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoProfileAdded == null) {
        break missingId;
      }

      // rootView is cast only after every lookup has succeeded, so a missing child is reported
      // before a wrong root type would be.
      return new ChooseMultProfileBinding((ConstraintLayout) rootView, header, guide, ivBack,
          ivProfile1, ivProfile2, llBottom, llCreate, llNext, profileFrame1, profileFrame2,
          swipeTarget, tvAddProfile, tvAddProfileCenter, tvChooseProfile, tvChooseTwoProfile,
          tvNext, tvOneProfile, tvOneProfileAdded, tvTitle, tvTwoProfile, tvTwoProfileAdded);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // identifies the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
