/*
 * Binds the activity_gender layout, including three GenderOptionBinding sub-bindings built over
 * child views found by id. inflate produces the root and hands it to bind. bind checks seven ids
 * in order and, at the first missing one, breaks to a shared NullPointerException path. For each
 * option view it first confirms the view exists, then wraps it with GenderOptionBinding.bind
 * before going on. The finished binding holds the root, four plain views and the three nested
 * bindings, all fixed at construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class GenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayoutCompat llNext;

  /**
   * A nested binding over the view with id man, not the view itself; callers reach that option's
   * parts through this object.
   */
  @NonNull
  public final GenderOptionBinding manOption;

  @NonNull
  public final GenderOptionBinding otherOption;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final GenderOptionBinding womenOption;

  public GenderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clHeader,
      @NonNull ImageView ivBack, @NonNull LinearLayoutCompat llNext,
      @NonNull GenderOptionBinding manOption, @NonNull GenderOptionBinding otherOption,
      @NonNull TextView tvTitle, @NonNull GenderOptionBinding womenOption) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.ivBack = ivBack;
    this.llNext = llNext;
    this.manOption = manOption;
    this.otherOption = otherOption;
    this.tvTitle = tvTitle;
    this.womenOption = womenOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching while still passing parent for layout params. The addView that
    // follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderBinding bind(@NonNull View rootView) {
    int id;
    // id is refreshed before each of the seven lookups, so after a break it names the first one
    // that returned null.
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayoutCompat llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      // Option views are looked up as plain View, so any view class passes this check. The typed
      // work is left to GenderOptionBinding.bind, which runs only once the view is known to be
      // non-null.
      id = R.id.man;
      View manOption = ViewBindings.findChildViewById(rootView, id);
      if (manOption == null) {
        break missingId;
      }
      // This nested bind runs before the later ids are checked, so it works on the man view even
      // if other or women turn out to be missing.
      GenderOptionBinding binding_manOption = GenderOptionBinding.bind(manOption);

      id = R.id.other;
      View otherOption = ViewBindings.findChildViewById(rootView, id);
      if (otherOption == null) {
        break missingId;
      }
      GenderOptionBinding binding_otherOption = GenderOptionBinding.bind(otherOption);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.women;
      View womenOption = ViewBindings.findChildViewById(rootView, id);
      if (womenOption == null) {
        break missingId;
      }
      GenderOptionBinding binding_womenOption = GenderOptionBinding.bind(womenOption);

      // Three arguments share the GenderOptionBinding type, so swapping man, other or women here
      // would still compile and attach an option to the wrong field.
      return new GenderBinding((ConstraintLayout) rootView, clHeader, ivBack, llNext,
          binding_manOption, binding_otherOption, tvTitle, binding_womenOption);
    }
    // Only reached through a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
