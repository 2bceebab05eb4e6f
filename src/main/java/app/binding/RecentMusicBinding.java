package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecentMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * A ConstraintLayout Group, which applies its own visibility to the views it references.
   */
  @NonNull
  public final Group groupEmpty;

  /**
   * Holds a binding rather than a view: bind passes the view with ID header_title to
   * TitleBarBinding.bind and stores the result.
   */
  @NonNull
  public final TitleBarBinding headerTitle;

  @NonNull
  public final ImageView ivEmptyHolder;

  @NonNull
  public final TextView tvEmpty;

  public RecentMusicBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull Group groupEmpty, @NonNull TitleBarBinding headerTitle,
      @NonNull ImageView ivEmptyHolder, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.container = container;
    this.groupEmpty = groupEmpty;
    this.headerTitle = headerTitle;
    this.ivEmptyHolder = ivEmptyHolder;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recent_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentMusicBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.group_empty;
      Group groupEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.header_title;
      // Kept as a plain View because it is handed to TitleBarBinding.bind instead of being stored
      // directly.
      View headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      // Runs before iv_empty_holder and tv_empty are checked, so any exception from
      // TitleBarBinding.bind surfaces ahead of a missing later ID.
      TitleBarBinding binding_headerTitle = TitleBarBinding.bind(headerTitle);

      id = R.id.iv_empty_holder;
      ImageView ivEmptyHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyHolder == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new RecentMusicBinding((ConstraintLayout) rootView, container, groupEmpty,
          binding_headerTitle, ivEmptyHolder, tvEmpty);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
