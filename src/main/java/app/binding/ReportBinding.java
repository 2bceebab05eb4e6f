/*
 * Binds the activity_report layout. inflate builds the tree detached and optionally attaches it.
 * bind resolves sixteen required descendants (six Chip options, a header, two EditText inputs, a
 * back image, five TextViews and a MaterialButton) and passes them with the root to the
 * constructor. Fields are final and set once; the class has no logic to read the inputs or chip
 * states. Any missing id ends binding with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.robertlevonyan.views.chip.Chip;
import com.talvodex.ninjiaslideshow.viart.cn.R;

public final class ReportBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Six Chip fields, each found by its own chip_ id; this class places them in no group.
   */
  public final Chip chipAttack;

  public final Chip chipIllegal;

  public final Chip chipPatent;

  public final Chip chipSex;

  public final Chip chipViolent;

  public final Chip chipYoung;

  public final ConstraintLayout clHeader;

  public final EditText etContact;

  public final EditText etOtherQuestion;

  public final ImageView ivBack;

  public final TextView tvContactWay;

  public final TextView tvCount;

  public final TextView tvEffectName;

  public final TextView tvOtherQuestion;

  public final TextView tvQuestion;

  /**
   * The layout must declare a MaterialButton or a subclass at tv_submit, or the assignment in bind
   * fails with ClassCastException.
   */
  public final MaterialButton tvSubmit;

  /**
   * Parameter order must match the argument order in bind's return statement. Several parameters
   * share a type, so swapping two of them would still compile.
   */
  public ReportBinding(ConstraintLayout rootView, Chip chipAttack, Chip chipIllegal,
      Chip chipPatent, Chip chipSex, Chip chipViolent, Chip chipYoung, ConstraintLayout clHeader,
      EditText etContact, EditText etOtherQuestion, ImageView ivBack, TextView tvContactWay,
      TextView tvCount, TextView tvEffectName, TextView tvOtherQuestion, TextView tvQuestion,
      MaterialButton tvSubmit) {
    this.rootView = rootView;
    this.chipAttack = chipAttack;
    this.chipIllegal = chipIllegal;
    this.chipPatent = chipPatent;
    this.chipSex = chipSex;
    this.chipViolent = chipViolent;
    this.chipYoung = chipYoung;
    this.clHeader = clHeader;
    this.etContact = etContact;
    this.etOtherQuestion = etOtherQuestion;
    this.ivBack = ivBack;
    this.tvContactWay = tvContactWay;
    this.tvCount = tvCount;
    this.tvEffectName = tvEffectName;
    this.tvOtherQuestion = tvOtherQuestion;
    this.tvQuestion = tvQuestion;
    this.tvSubmit = tvSubmit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ReportBinding inflate(LayoutInflater inflater) {
    // Null parent: the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static ReportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned value the layout root, which bind needs. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReportBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chip_attack;
      // Lookups run top to bottom. For example, if only et_contact were missing, the seven lookups
      // before it succeed, id is left as R.id.et_contact, and the break skips the rest.
      Chip chipAttack = ViewBindings.findChildViewById(rootView, id);
      if (chipAttack == null) {
        break missingId;
      }

      id = R.id.chip_illegal;
      Chip chipIllegal = ViewBindings.findChildViewById(rootView, id);
      if (chipIllegal == null) {
        break missingId;
      }

      id = R.id.chip_patent;
      Chip chipPatent = ViewBindings.findChildViewById(rootView, id);
      if (chipPatent == null) {
        break missingId;
      }

      id = R.id.chip_sex;
      Chip chipSex = ViewBindings.findChildViewById(rootView, id);
      if (chipSex == null) {
        break missingId;
      }

      id = R.id.chip_violent;
      Chip chipViolent = ViewBindings.findChildViewById(rootView, id);
      if (chipViolent == null) {
        break missingId;
      }

      id = R.id.chip_young;
      Chip chipYoung = ViewBindings.findChildViewById(rootView, id);
      if (chipYoung == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.et_contact;
      // bind only checks that the EditText views exist; it neither reads nor validates their text.
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_other_question;
      EditText etOtherQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etOtherQuestion == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_contact_way;
      TextView tvContactWay = ViewBindings.findChildViewById(rootView, id);
      if (tvContactWay == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_effect_name;
      TextView tvEffectName = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectName == null) {
        break missingId;
      }

      id = R.id.tv_other_question;
      TextView tvOtherQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      MaterialButton tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Arguments follow the constructor signature: chips first, then the header, inputs, back
      // image, text views and the button.
      return new ReportBinding((ConstraintLayout) rootView, chipAttack, chipIllegal, chipPatent,
          chipSex, chipViolent, chipYoung, clHeader, etContact, etOtherQuestion, ivBack,
          tvContactWay, tvCount, tvEffectName, tvOtherQuestion, tvQuestion, tvSubmit);
    }
    // id is resolved through the view's Resources to its full resource name, which becomes the
    // message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
