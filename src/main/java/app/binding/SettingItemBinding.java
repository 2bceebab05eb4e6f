/*
 * Holds the four child views of a settings row: a title, a text on the right, a switch and an
 * arrow image, under a ConstraintLayout root. Only bind is offered, so the caller must already
 * have the row's view, for example from an include or its own inflation. bind looks up each id in
 * order and throws naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvodex.ninjiaslideshow.viart.cn.R;

@SuppressWarnings("unused")
public final class SettingItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AppCompatImageView rightArrow;

    /**
     * This is the framework android.widget.Switch, not an AppCompat or Material switch, so it
     * takes only the platform styling and API.
     */
    public final Switch rightSwitch;

    public final AppCompatTextView rightText;

    public final AppCompatTextView title;

    public SettingItemBinding(ConstraintLayout rootView, AppCompatImageView rightArrow,
            Switch rightSwitch, AppCompatTextView rightText, AppCompatTextView title) {
        this.rootView = rootView;
        this.rightArrow = rightArrow;
        this.rightSwitch = rightSwitch;
        this.rightText = rightText;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Takes a view that is already inflated and does not attach it anywhere, so where the row
     * lives is up to the caller.
     */
    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.right_arrow;
            AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightArrow == null) {
                break missingId;
            }

            // Every child is required, including the switch, text and arrow. A layout that leaves
            // one out fails here rather than producing a null field.
            id = R.id.right_switch;
            Switch rightSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rightSwitch == null) {
                break missingId;
            }

            id = R.id.right_text;
            AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            // The id here is title, so the search can also match a deeper descendant with that id
            // beneath rootView.
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All four lookups passed. The cast then requires the passed view itself to be a
            // ConstraintLayout.
            return new SettingItemBinding((ConstraintLayout) rootView, rightArrow, rightSwitch,
                    rightText, title);
        }
        // The message uses the resource name of the first id not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
