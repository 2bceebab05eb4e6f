/*
 * Binds the activity_avatar_tip layout: a ConstraintLayout root plus nine required children, among
 * them two RecyclerViews and five AppCompatTextViews. Both inflate overloads inflate the layout
 * and defer to bind, which locates every child by id and throws a NullPointerException naming the
 * first one it cannot find. Only a fully resolved tree produces an instance, whose final fields
 * and getRoot then stay fixed for its lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class AvatarTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayoutCompat llNext;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RecyclerView rvCorrect;

  @NonNull
  public final RecyclerView rvIncorrect;

  @NonNull
  public final AppCompatTextView tvCostReasonDes;

  @NonNull
  public final AppCompatTextView tvDeclare;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitle1;

  @NonNull
  public final AppCompatTextView tvTitle2;

  public AvatarTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llNext, @NonNull NestedScrollView nsv,
      @NonNull RecyclerView rvCorrect, @NonNull RecyclerView rvIncorrect,
      @NonNull AppCompatTextView tvCostReasonDes, @NonNull AppCompatTextView tvDeclare,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTitle1,
      @NonNull AppCompatTextView tvTitle2) {
    this.root = rootView;
    this.llNext = llNext;
    this.nsv = nsv;
    this.rvCorrect = rvCorrect;
    this.rvIncorrect = rvIncorrect;
    this.tvCostReasonDes = tvCostReasonDes;
    this.tvDeclare = tvDeclare;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the case with no container: the root is neither given parent layout params nor
    // attached, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so attaching stays under this method's control; a true
    // attachToParent needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.activity_avatar_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarTipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step assigns id before its lookup, so when a break fires id holds the view that was
    // absent. Example: if nsv exists but rv_correct does not, the block exits with id equal to
    // R.id.rv_correct, and later views such as tv_title are never searched.
    missingId: {
      id = R.id.ll_next;
      LinearLayoutCompat llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rv_correct;
      RecyclerView rvCorrect = ViewBindings.findChildViewById(rootView, id);
      if (rvCorrect == null) {
        break missingId;
      }

      id = R.id.rv_incorrect;
      RecyclerView rvIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (rvIncorrect == null) {
        break missingId;
      }

      id = R.id.tv_cost_reason_des;
      AppCompatTextView tvCostReasonDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCostReasonDes == null) {
        break missingId;
      }

      id = R.id.tv_declare;
      AppCompatTextView tvDeclare = ViewBindings.findChildViewById(rootView, id);
      if (tvDeclare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      AppCompatTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      AppCompatTextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new AvatarTipBinding((ConstraintLayout) rootView, llNext, nsv, rvCorrect, rvIncorrect,
          tvCostReasonDes, tvDeclare, tvTitle, tvTitle1, tvTitle2);
    }
    // Resolving the id to its resource name makes the exception message readable rather than
    // showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
