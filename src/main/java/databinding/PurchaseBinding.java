/*
 * Gives typed access to the goods card's title, price, currency symbol and suggestion row inside
 * an already built view. There is no inflate method: the caller passes the view whose children the
 * layout merged in. bind checks the four children in order and throws on the first missing one.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

/**
 * Binds the children that view_purchased merges into a PurchaseView: one goods with its price.
 */
public final class PurchaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSuggest;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTitle;

  public PurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llSuggest,
      @NonNull TextView tvPrice, @NonNull TextView tvSymbol, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llSuggest = llSuggest;
    this.tvPrice = tvPrice;
    this.tvSymbol = tvSymbol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the host view itself, not a separate root that this binding inflated.
    return rootView;
  }

  @NonNull
  public static PurchaseBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the id of the first child not found.
    missingId: {
      id = R.id.ll_suggest;
      LinearLayout llSuggest = ViewBindings.findChildViewById(rootView, id);
      if (llSuggest == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four children exist.
      return new PurchaseBinding((ConstraintLayout) rootView, llSuggest, tvPrice, tvSymbol,
          tvTitle);
    }
    // Resolves the failing id to its resource name for the message; a missing tv_symbol, for
    // example, is named while tv_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
