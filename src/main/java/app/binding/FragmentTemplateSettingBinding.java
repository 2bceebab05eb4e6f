/*
 * Binds the views of the fragment_template_setting layout: a panel with a close icon, a title, a
 * switch and two descriptive texts. An instance comes only from the three-argument inflate, which
 * attaches to parent on request and delegates to bind, or from calling bind on an existing tree.
 * bind fails fast with a NullPointerException naming the first required id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTemplateSettingBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout below the root, found by id and distinct from rootView.
   */
  public final ConstraintLayout activePanel;

  public final AppCompatImageView ivClose;

  public final LinearLayoutCompat llDes;

  /**
   * This is the platform android.widget.Switch, not an AppCompat or Material switch, so code using
   * this field works with that class's API.
   */
  public final Switch rightSwitch;

  public final AppCompatTextView tvSoftDecoder;

  public final AppCompatTextView tvSoftDecoderDes;

  public final AppCompatTextView tvTitle;

  public FragmentTemplateSettingBinding(ConstraintLayout rootView,
      ConstraintLayout activePanel, AppCompatImageView ivClose,
      LinearLayoutCompat llDes, Switch rightSwitch,
      AppCompatTextView tvSoftDecoder, AppCompatTextView tvSoftDecoderDes,
      AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.activePanel = activePanel;
    this.ivClose = ivClose;
    this.llDes = llDes;
    this.rightSwitch = rightSwitch;
    this.tvSoftDecoder = tvSoftDecoder;
    this.tvSoftDecoderDes = tvSoftDecoderDes;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload, so callers must state parent and attachToParent. Setting
   * attachToParent to true with a null parent fails on addView.
   */
  public static FragmentTemplateSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_template_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTemplateSettingBinding bind(View rootView) {
    // Each lookup stores its id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.active_panel;
      ConstraintLayout activePanel = ViewBindings.findChildViewById(rootView, id);
      if (activePanel == null) {
        break missingId;
      }

      // The id iv_close also appears in the login layout. Each lookup searches only under the
      // rootView it is given, so the two bindings never pick up each other's view.
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_des;
      LinearLayoutCompat llDes = ViewBindings.findChildViewById(rootView, id);
      if (llDes == null) {
        break missingId;
      }

      id = R.id.right_switch;
      Switch rightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rightSwitch == null) {
        break missingId;
      }

      id = R.id.tv_soft_decoder;
      AppCompatTextView tvSoftDecoder = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftDecoder == null) {
        break missingId;
      }

      id = R.id.tv_soft_decoder_des;
      AppCompatTextView tvSoftDecoderDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftDecoderDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. This cast is the only check of the root's type, and
      // it runs after all seven lookups.
      return new FragmentTemplateSettingBinding((ConstraintLayout) rootView, activePanel, ivClose,
          llDes, rightSwitch, tvSoftDecoder, tvSoftDecoderDes, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
