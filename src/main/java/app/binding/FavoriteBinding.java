/*
 * Creates and binds the favorites screen layout, exposing its back button, title, list, title bar
 * and empty-state text as final fields. Both inflate overloads build the view tree from
 * R.layout.activity_favorite and hand its root to bind. bind looks up each child by ID and throws
 * NullPointerException naming the first one it cannot find. A caller that already has an inflated
 * tree can call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class FavoriteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatTextView ivTitle;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView emptyView;

  public FavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull AppCompatTextView ivTitle, @NonNull RecyclerView rvFavorite,
      @NonNull RelativeLayout titleBar, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTitle = ivTitle;
    this.rvFavorite = rvFavorite;
    this.titleBar = titleBar;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives false, so parent only supplies layout parameters. The root is
   * then added by hand when attachToParent is true, which requires a non-null parent or addView
   * throws NullPointerException.
   */
  @NonNull
  public static FavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatTextView ivTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.rv_favorite;
      RecyclerView rvFavorite = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      // TemplateMediaSelectBinding casts the same titleBar ID to ConstraintLayout. Here the layout
      // must place a RelativeLayout under it.
      id = R.id.titleBar;
      RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // There is no explicit cast because the generic result type of findChildViewById is inferred
      // as TextView. A view of another class still fails with ClassCastException at this
      // assignment.
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new FavoriteBinding((ConstraintLayout) rootView, ivBack, ivTitle, rvFavorite, titleBar, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
