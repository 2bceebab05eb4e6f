/*
 * Holds typed references to the views of one item_portray_center_task layout, including a card, an
 * info panel, two ConstraintLayout Group helpers, four images, state and progress icons, and
 * several texts. inflate builds the tree and attaches it to parent only when asked, then bind
 * looks up all eighteen children by id in a fixed order and hands them to the constructor. Each
 * instance belongs to the one tree it was bound to. The first absent id ends binding with a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPortrayCenterTaskBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout cslInfo;

  public final CardView cvContainer;

  /**
   * A ConstraintLayout Group. Setting its visibility also sets that of each view it references in
   * the layout, so it is the handle for showing or hiding that set at once.
   */
  public final Group groupComplete;

  /**
   * A second Group, bound from group_progress, whose referenced views are toggled through it in
   * the same way.
   */
  public final Group groupProgress;

  /**
   * iv1 to iv4 are plain ImageViews bound from iv_1 to iv_4. Each one is required, so the layout
   * must hold all four.
   */
  public final ImageView iv1;

  public final ImageView iv2;

  public final ImageView iv3;

  public final ImageView iv4;

  public final ImageView ivProgress;

  public final ImageView ivState;

  public final LinearLayoutCompat llComplete;

  public final AppCompatTextView tvLeftTime;

  public final AppCompatTextView tvPackDes;

  public final AppCompatTextView tvPackTitle;

  public final AppCompatTextView tvPackTitleProgress;

  public final AppCompatTextView tvState;

  public final AppCompatTextView tvTryAgain;

  public final AppCompatTextView tvViewResult;

  /**
   * Takes the root plus the eighteen children in the same order bind finds them, and stores each
   * as given without checks.
   */
  public ItemPortrayCenterTaskBinding(ConstraintLayout rootView,
      ConstraintLayout cslInfo, CardView cvContainer,
      Group groupComplete, Group groupProgress, ImageView iv1,
      ImageView iv2, ImageView iv3, ImageView iv4,
      ImageView ivProgress, ImageView ivState,
      LinearLayoutCompat llComplete, AppCompatTextView tvLeftTime,
      AppCompatTextView tvPackDes, AppCompatTextView tvPackTitle,
      AppCompatTextView tvPackTitleProgress, AppCompatTextView tvState,
      AppCompatTextView tvTryAgain, AppCompatTextView tvViewResult) {
    this.rootView = rootView;
    this.cslInfo = cslInfo;
    this.cvContainer = cvContainer;
    this.groupComplete = groupComplete;
    this.groupProgress = groupProgress;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivProgress = ivProgress;
    this.ivState = ivState;
    this.llComplete = llComplete;
    this.tvLeftTime = tvLeftTime;
    this.tvPackDes = tvPackDes;
    this.tvPackTitle = tvPackTitle;
    this.tvPackTitleProgress = tvPackTitleProgress;
    this.tvState = tvState;
    this.tvTryAgain = tvTryAgain;
    this.tvViewResult = tvViewResult;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate form in this class. parent may be null when attachToParent is false, since it
   * is then used only for layout params.
   */
  public static ItemPortrayCenterTaskBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the item's own layout, which bind needs as its
    // starting point. Attaching is done by addView below.
    View root = inflater.inflate(R.layout.item_portray_center_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eighteen children in turn. A child with a matching id but a different class fails
   * with ClassCastException at its assignment, instead of being reported as missing.
   */
  public static ItemPortrayCenterTaskBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.csl_info;
      ConstraintLayout cslInfo = ViewBindings.findChildViewById(rootView, id);
      if (cslInfo == null) {
        break missingId;
      }

      id = R.id.cv_container;
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.group_complete;
      Group groupComplete = ViewBindings.findChildViewById(rootView, id);
      if (groupComplete == null) {
        break missingId;
      }

      id = R.id.group_progress;
      Group groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv_4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.ll_complete;
      LinearLayoutCompat llComplete = ViewBindings.findChildViewById(rootView, id);
      if (llComplete == null) {
        break missingId;
      }

      id = R.id.tv_left_time;
      AppCompatTextView tvLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTime == null) {
        break missingId;
      }

      id = R.id.tv_pack_des;
      AppCompatTextView tvPackDes = ViewBindings.findChildViewById(rootView, id);
      if (tvPackDes == null) {
        break missingId;
      }

      id = R.id.tv_pack_title;
      AppCompatTextView tvPackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPackTitle == null) {
        break missingId;
      }

      id = R.id.tv_pack_title_progress;
      AppCompatTextView tvPackTitleProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPackTitleProgress == null) {
        break missingId;
      }

      id = R.id.tv_state;
      AppCompatTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_try_again;
      AppCompatTextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.tv_view_result;
      AppCompatTextView tvViewResult = ViewBindings.findChildViewById(rootView, id);
      if (tvViewResult == null) {
        break missingId;
      }

      // Control reaches here only after all eighteen lookups succeed. The root cast to
      // ConstraintLayout is the last check and throws ClassCastException for any other root type.
      return new ItemPortrayCenterTaskBinding((ConstraintLayout) rootView, cslInfo, cvContainer,
          groupComplete, groupProgress, iv1, iv2, iv3, iv4, ivProgress, ivState, llComplete,
          tvLeftTime, tvPackDes, tvPackTitle, tvPackTitleProgress, tvState, tvTryAgain,
          tvViewResult);
    }
    // getResourceName gives the package-qualified name of the first missing id, which is then
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
