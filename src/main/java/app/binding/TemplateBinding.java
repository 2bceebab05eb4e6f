/*
 * Gathers the views of the template editing layout into one object of final fields so they can be
 * reached directly. inflate builds the layout and hands its root to bind. bind looks up 31
 * children by id in a fixed order, casting each to its declared type, and throws a
 * NullPointerException naming the first id it cannot find. The root is also exposed a second time
 * as rootContainer without any lookup, so getRoot and that field return the same object. Beyond
 * these references the class keeps no state.
 */
package app.binding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.DrawableTextView;
import com.talvavia.ninjiaslideshow.views.SeekView;
import com.xiaopo.flying.sticker.StickerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ActivityTemplate 的类型安全视图绑定实现。
 */
public final class TemplateBinding implements ViewBinding {
    /**
     * The same object as rootContainer, since both come from the single cast of the view passed to
     * bind.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as plain View, so bind accepts any view class with this id and stores it without a
     * cast. maskView works the same way.
     */
    @NonNull
    public final View anchorView;
    /**
     * DrawableTextView is a custom view from the app's views package. All eight button fields use
     * it, so their lookups share one cast type.
     */
    @NonNull
    public final DrawableTextView adjustButton;
    @NonNull
    public final DrawableTextView canvasButton;
    @NonNull
    public final DrawableTextView effectOrEditButton;
    @NonNull
    public final DrawableTextView filterButton;
    @NonNull
    public final DrawableTextView musicButton;
    @NonNull
    public final DrawableTextView replaceButton;
    @NonNull
    public final DrawableTextView stickerButton;
    @NonNull
    public final DrawableTextView textButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    /**
     * Found by id like the other children. The binding adds and manages nothing inside this
     * container.
     */
    @NonNull
    public final ConstraintLayout fragmentContainer;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView compareIcon;
    @NonNull
    public final ImageView originIcon;
    @NonNull
    public final ImageView removeWatermarkIcon;
    @NonNull
    public final ImageView saveIcon;
    @NonNull
    public final AppCompatImageView settingIcon;
    @NonNull
    public final ImageView tagNewIcon;
    @NonNull
    public final ImageView videoControlLargerIcon;
    @NonNull
    public final ImageView vipIcon;
    @NonNull
    public final LinearLayoutCompat durationPreviewLayout;
    @NonNull
    public final LinearLayoutCompat exportLayout;
    @NonNull
    public final View maskView;
    @NonNull
    public final ConstraintLayout operatePanel;
    /**
     * Holds the root again rather than a looked-up child. It gets no id assignment and no null
     * check, because the root passed to bind cannot be missing, only of the wrong class.
     */
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final SeekView seekView;
    /**
     * The binding only casts this sticker view and stores it.
     */
    @NonNull
    public final StickerView stickerView;
    @NonNull
    public final ConstraintLayout topContainer;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView effectNameText;
    @NonNull
    public final AppCompatTextView vipLabelText;
    /**
     * The binding stores this GLSurfaceView and sets no renderer on it.
     */
    @NonNull
    public final GLSurfaceView videoView;

    /**
     * Copies all 33 arguments into fields without checks; NonNull here serves tooling only. The
     * same ConstraintLayout is expected twice, first as rootView and later as rootContainer. Many
     * parameters share a type, such as the eight DrawableTextView buttons and the eight plain
     * ImageView icons, so a swapped argument still compiles. The call at the end of bind must
     * follow this order.
     */
    public TemplateBinding(@NonNull ConstraintLayout rootView, @NonNull View anchorView, @NonNull DrawableTextView adjustButton, @NonNull DrawableTextView canvasButton, @NonNull DrawableTextView effectOrEditButton, @NonNull DrawableTextView filterButton, @NonNull DrawableTextView musicButton, @NonNull DrawableTextView replaceButton, @NonNull DrawableTextView stickerButton, @NonNull DrawableTextView textButton, @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout fragmentContainer, @NonNull ImageView backIcon, @NonNull ImageView compareIcon, @NonNull ImageView originIcon, @NonNull ImageView removeWatermarkIcon, @NonNull ImageView saveIcon, @NonNull AppCompatImageView settingIcon, @NonNull ImageView tagNewIcon, @NonNull ImageView videoControlLargerIcon, @NonNull ImageView vipIcon, @NonNull LinearLayoutCompat durationPreviewLayout, @NonNull LinearLayoutCompat exportLayout, @NonNull View maskView, @NonNull ConstraintLayout operatePanel, @NonNull ConstraintLayout rootContainer, @NonNull SeekView seekView, @NonNull StickerView stickerView, @NonNull ConstraintLayout topContainer, @NonNull TextView confirmText, @NonNull TextView effectNameText, @NonNull AppCompatTextView vipLabelText, @NonNull GLSurfaceView videoView) {
        this.rootView = rootView;
        this.anchorView = anchorView;
        this.adjustButton = adjustButton;
        this.canvasButton = canvasButton;
        this.effectOrEditButton = effectOrEditButton;
        this.filterButton = filterButton;
        this.musicButton = musicButton;
        this.replaceButton = replaceButton;
        this.stickerButton = stickerButton;
        this.textButton = textButton;
        this.headerLayout = headerLayout;
        this.fragmentContainer = fragmentContainer;
        this.backIcon = backIcon;
        this.compareIcon = compareIcon;
        this.originIcon = originIcon;
        this.removeWatermarkIcon = removeWatermarkIcon;
        this.saveIcon = saveIcon;
        this.settingIcon = settingIcon;
        this.tagNewIcon = tagNewIcon;
        this.videoControlLargerIcon = videoControlLargerIcon;
        this.vipIcon = vipIcon;
        this.durationPreviewLayout = durationPreviewLayout;
        this.exportLayout = exportLayout;
        this.maskView = maskView;
        this.operatePanel = operatePanel;
        this.rootContainer = rootContainer;
        this.seekView = seekView;
        this.stickerView = stickerView;
        this.topContainer = topContainer;
        this.confirmText = confirmText;
        this.effectNameText = effectNameText;
        this.vipLabelText = vipLabelText;
        this.videoView = videoView;
    }

    /**
     * Returns the root with a ConstraintLayout return type. rootContainer refers to the same
     * object.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment, the usual form for an activity's content view. The root
     * receives layout params only when it is later added to a container.
     */
    @NonNull
    public static TemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed, so the inflater returns the layout root instead of the parent,
        // while a given parent still supplies suitable layout params. Attachment is done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_template, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so every inflated root goes through bind's checks.
        return bind(root);
    }

    @NonNull
    public static TemplateBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so that after a break it still holds the id of the view
        // that was not found.
        int id;
        // The labeled block works as a jump target. A failed lookup breaks to the throw after the
        // block, and success returns from inside, so the throw runs only on failure. Labels live
        // apart from variable names, which lets the String after the block reuse this name.
        missingId: {
            id = R.id.anchor;
            View anchorView = ViewBindings.findChildViewById(rootView, id);
            if (anchorView == null) {
                break missingId;
            }

            id = R.id.btn_adjust;
            // A view with this id but a different class fails the cast with ClassCastException
            // before the null check, so that case never produces the missing-view message.
            DrawableTextView adjustButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (adjustButton == null) {
                break missingId;
            }

            id = R.id.btn_canvas;
            DrawableTextView canvasButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (canvasButton == null) {
                break missingId;
            }

            id = R.id.btn_effect_or_edit;
            DrawableTextView effectOrEditButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (effectOrEditButton == null) {
                break missingId;
            }

            id = R.id.btn_filter;
            DrawableTextView filterButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.btn_music;
            DrawableTextView musicButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (musicButton == null) {
                break missingId;
            }

            id = R.id.btn_replace;
            DrawableTextView replaceButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (replaceButton == null) {
                break missingId;
            }

            id = R.id.btn_sticker;
            DrawableTextView stickerButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (stickerButton == null) {
                break missingId;
            }

            id = R.id.btn_text;
            DrawableTextView textButton = (DrawableTextView) ViewBindings.findChildViewById(rootView, id);
            if (textButton == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            ConstraintLayout fragmentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // iv_back is also looked up by the export-video binding. Resource ids are shared
            // across layouts, and each lookup searches only beneath the root passed in.
            id = R.id.iv_back;
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.iv_compare;
            ImageView compareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (compareIcon == null) {
                break missingId;
            }

            id = R.id.iv_origin;
            ImageView originIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (originIcon == null) {
                break missingId;
            }

            id = R.id.iv_remove_watermark;
            ImageView removeWatermarkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (removeWatermarkIcon == null) {
                break missingId;
            }

            id = R.id.iv_save;
            ImageView saveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (saveIcon == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            AppCompatImageView settingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (settingIcon == null) {
                break missingId;
            }

            id = R.id.iv_tag_new;
            ImageView tagNewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tagNewIcon == null) {
                break missingId;
            }

            id = R.id.iv_video_control_larger;
            ImageView videoControlLargerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (videoControlLargerIcon == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView vipIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.id.ll_duration_and_preview;
            LinearLayoutCompat durationPreviewLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (durationPreviewLayout == null) {
                break missingId;
            }

            id = R.id.ll_export;
            LinearLayoutCompat exportLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (exportLayout == null) {
                break missingId;
            }

            id = R.id.mask_operate;
            View maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.operate_panel;
            ConstraintLayout operatePanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (operatePanel == null) {
                break missingId;
            }

            // No lookup here: the root itself becomes rootContainer. id is left holding the
            // operate_panel id, but no break follows before the next assignment, so the message is
            // unaffected. The cast throws ClassCastException for a non-ConstraintLayout root
            // before the remaining lookups run.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.seek_view;
            SeekView seekView = (SeekView) ViewBindings.findChildViewById(rootView, id);
            if (seekView == null) {
                break missingId;
            }

            id = R.id.sticker_view;
            StickerView stickerView = (StickerView) ViewBindings.findChildViewById(rootView, id);
            if (stickerView == null) {
                break missingId;
            }

            id = R.id.top_container;
            ConstraintLayout topContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView confirmText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.tv_effect_name;
            TextView effectNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (effectNameText == null) {
                break missingId;
            }

            id = R.id.tv_vip_label;
            AppCompatTextView vipLabelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (vipLabelText == null) {
                break missingId;
            }

            id = R.id.video;
            // Last lookup. If it fails, every other child was already found, and the message names
            // only video.
            GLSurfaceView videoView = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Reached only when all 31 lookups succeeded. rootContainer fills both the first slot
            // and its own slot, so getRoot and the field share one object.
            return new TemplateBinding(rootContainer, anchorView, adjustButton, canvasButton,
                    effectOrEditButton, filterButton, musicButton, replaceButton, stickerButton, textButton,
                    headerLayout, fragmentContainer, backIcon, compareIcon, originIcon, removeWatermarkIcon,
                    saveIcon, settingIcon, tagNewIcon, videoControlLargerIcon, vipIcon,
                    durationPreviewLayout, exportLayout, maskView, operatePanel, rootContainer, seekView,
                    stickerView, topContainer, confirmText, effectNameText, vipLabelText, videoView);
        }
        // getResourceName turns the numeric id into its full resource name. For example, if no
        // view with id tv_confirm exists, id still holds R.id.tv_confirm, and the exception text
        // ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
