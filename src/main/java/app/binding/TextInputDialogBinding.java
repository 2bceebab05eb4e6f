/*
 * Binds the text input dialog layout: an edit field, a confirm text, and two rows of count and
 * line texts, each with a prefix and a suffix. There is no inflate method, so the view tree must
 * be created elsewhere and passed to bind. bind resolves ten children in a fixed order, casts each
 * one and builds the binding only if every lookup succeeds. Otherwise it throws and names the
 * first ID that was not found.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Unlike the other bindings, this one offers only bind, so the caller owns inflation, parent
 * choice and attachment.
 */
public final class TextInputDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llLine;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountPrefix;

  @NonNull
  public final TextView tvCountSuffix;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvLinePrefix;

  @NonNull
  public final TextView tvLineSuffix;

  /**
   * Ten child references plus the root are stored without checks, and their order matches the call
   * in bind.
   */
  public TextInputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull LinearLayout llCount, @NonNull LinearLayout llLine,
      @NonNull TextView tvConfirm, @NonNull TextView tvCount, @NonNull TextView tvCountPrefix,
      @NonNull TextView tvCountSuffix, @NonNull TextView tvLine, @NonNull TextView tvLinePrefix,
      @NonNull TextView tvLineSuffix) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.llCount = llCount;
    this.llLine = llLine;
    this.tvConfirm = tvConfirm;
    this.tvCount = tvCount;
    this.tvCountPrefix = tvCountPrefix;
    this.tvCountSuffix = tvCountSuffix;
    this.tvLine = tvLine;
    this.tvLinePrefix = tvLinePrefix;
    this.tvLineSuffix = tvLineSuffix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already contain all ten IDs below it; the first absent one ends the call with an
   * exception that names it.
   */
  @NonNull
  public static TextInputDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // id is set before each search, so a break leaves the failing ID in it for the throw; if all
    // ten are found, the return skips the throw.
    missingId: {
      id = R.id.input_text;
      // The input view must be an EditText or a subclass, or this cast throws ClassCastException.
      EditText inputText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.ll_count;
      // The count row and the line row are both cast to LinearLayout, so a layout that uses
      // another container type here fails the cast.
      LinearLayout llCount = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // Prefix and suffix texts are separate views from the count value, and each one must exist
      // on its own.
      id = R.id.tv_count_prefix;
      TextView tvCountPrefix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountPrefix == null) {
        break missingId;
      }

      id = R.id.tv_count_suffix;
      TextView tvCountSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountSuffix == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_line_prefix;
      TextView tvLinePrefix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLinePrefix == null) {
        break missingId;
      }

      id = R.id.tv_line_suffix;
      TextView tvLineSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLineSuffix == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all ten children were found, so a wrong
      // root type is the last error that can occur.
      return new TextInputDialogBinding((ConstraintLayout) rootView, inputText, llCount, llLine,
          tvConfirm, tvCount, tvCountPrefix, tvCountSuffix, tvLine, tvLinePrefix, tvLineSuffix);
    }
    // The failed numeric ID is turned into its resource name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
