/*
 * Collects the root and nine child views of the fragment_clip_seleted layout into one object, so
 * the screen that shows it can reach the title, the close icon and the DrawableTextView actions
 * directly. The only inflate overload takes a parent and an attach flag, creates the layout with
 * attaching turned off, optionally adds it to the parent, and then passes the root to bind. bind
 * checks the nine IDs one after another and throws on the first one it cannot find, so a finished
 * instance never holds a null view. Every field is final and set only by the constructor.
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
import com.talvavia.ninjiaslideshow.views.DrawableTextView;

public final class ClipSelectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout activePanel;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final DrawableTextView tvCopy;

  @NonNull
  public final DrawableTextView tvDelete;

  @NonNull
  public final DrawableTextView tvLeftAdd;

  /**
   * Taken from the tv_relace ID; the field name and the ID differ.
   */
  @NonNull
  public final DrawableTextView tvReplace;

  @NonNull
  public final DrawableTextView tvRightAdd;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final DrawableTextView tvTrim;

  public ClipSelectedBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout activePanel, @NonNull AppCompatImageView ivClose,
      @NonNull DrawableTextView tvCopy, @NonNull DrawableTextView tvDelete,
      @NonNull DrawableTextView tvLeftAdd, @NonNull DrawableTextView tvReplace,
      @NonNull DrawableTextView tvRightAdd, @NonNull AppCompatTextView tvTitle,
      @NonNull DrawableTextView tvTrim) {
    this.root = root;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.tvCopy = tvCopy;
    this.tvDelete = tvDelete;
    this.tvLeftAdd = tvLeftAdd;
    this.tvReplace = tvReplace;
    this.tvRightAdd = tvRightAdd;
    this.tvTitle = tvTitle;
    this.tvTrim = tvTrim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * There is no single-argument overload, so callers always supply a parent, which may be null,
   * and the attach flag.
   */
  @NonNull
  public static ClipSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root view, which bind needs,
    // instead of parent.
    View root = inflater.inflate(R.layout.fragment_clip_seleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipSelectedBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, which becomes the reported one if its lookup fails.
    int id;
    // A labeled block replaces nested ifs: any null result jumps past the return straight to the
    // throw below.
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

      id = R.id.tv_copy;
      DrawableTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      DrawableTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_left_add;
      DrawableTextView tvLeftAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftAdd == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both tv_relace and tv_trim are absent, only
      // tv_relace is reported.
      id = R.id.tv_relace;
      DrawableTextView tvReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvReplace == null) {
        break missingId;
      }

      id = R.id.tv_right_add;
      DrawableTextView tvRightAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAdd == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trim;
      DrawableTextView tvTrim = ViewBindings.findChildViewById(rootView, id);
      if (tvTrim == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the root is cast to ConstraintLayout to
      // match the field type.
      return new ClipSelectedBinding((ConstraintLayout) rootView, activePanel, ivClose, tvCopy,
          tvDelete, tvLeftAdd, tvReplace, tvRightAdd, tvTitle, tvTrim);
    }
    // getResourceName throws Resources.NotFoundException if the ID cannot be resolved, which would
    // replace the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
