/*
 * Inflates or binds fragment_media_select and holds its root and its RecyclerPreloadView.
 * Inflation never attaches on its own; it attaches afterwards only when asked, and then hands the
 * root to bind. bind finds the one required child, and if that child is missing it throws
 * NullPointerException naming the ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.RecyclerPreloadView;
import com.talvodex.ninjiaslideshow.viart.cn.R;

/**
 * Wraps fragment_media_select: the media grid of a media picker page.
 */
public final class FragmentMediaSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerPreloadView recyclerView;

  public FragmentMediaSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerPreloadView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller attaches the
    // view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_select, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaSelectBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out of this labelled block with id still holding the ID that failed,
    // and the error path after the block uses it.
    missingId: {
      id = R.id.recycler_view;
      RecyclerPreloadView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new FragmentMediaSelectBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
