/*
 * Builds a typed holder for the contact-us layout. inflate creates the view tree without attaching
 * it, optionally adds it to a parent, and hands it to bind. bind looks up five required child
 * views by id and packs them with the root into an object whose fields are all final. Binding
 * stops at the first absent id and throws a NullPointerException naming that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ContactUsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final ConstraintLayout clHeader;

  public final ConstraintLayout container;

  public final ImageView ivBack;

  public final ImageView ivContactUs;

  public final TextView tvTitle;

  public ContactUsBinding(ConstraintLayout rootView, ConstraintLayout clHeader,
      ConstraintLayout container, ImageView ivBack, ImageView ivContactUs, TextView tvTitle) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.container = container;
    this.ivBack = ivBack;
    this.ivContactUs = ivContactUs;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ContactUsBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the root is never attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static ContactUsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root itself, which is
    // what bind needs. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactUsBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_contact_us;
      ImageView ivContactUs = ViewBindings.findChildViewById(rootView, id);
      if (ivContactUs == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound tree's root is not a ConstraintLayout.
      return new ContactUsBinding((ConstraintLayout) rootView, clHeader, container, ivBack,
          ivContactUs, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
