/*
 * Gives typed access to the children of the export-video layout, so calling code can reach each
 * view through a field instead of repeated id lookups. There are two ways in: inflate builds the
 * layout from its resource and passes the new root to bind, while bind on its own accepts a root
 * that was inflated elsewhere. bind looks up each required child by id in a fixed order and casts
 * it to its declared type. Only then does it call the constructor, which copies the references
 * into final fields. If a lookup finds nothing, bind throws a NullPointerException naming the
 * first missing id, so no partly filled binding ever leaves bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.RingProgressBarWithText;
import com.talvavia.ninjiaslideshow.views.CustomRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ActivityExportVideo 的类型安全视图绑定实现。
 */
public final class ExportVideoBinding implements ViewBinding {
    /**
     * The layout's own root, returned by getRoot. bind casts the view it receives to
     * ConstraintLayout, so a root of another class fails with ClassCastException, but only after
     * every child lookup has passed.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Each child field below is non-null when the binding comes from bind or inflate, because bind
     * throws before construction if any lookup returns null.
     */
    @NonNull
    public final ConstraintLayout centerLayout;
    /**
     * A ConstraintLayout Group has no children of its own. Setting its visibility applies to every
     * view it references, so one call can show or hide a whole set of views.
     */
    @NonNull
    public final Group generatingGroup;
    @NonNull
    public final Group successGroup;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final AppCompatImageView checkIcon;
    @NonNull
    public final ShapeableImageView previewImage;
    @NonNull
    public final ImageView homeIcon;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final AppCompatImageView instagramIcon;
    @NonNull
    public final AppCompatImageView moreIcon;
    @NonNull
    public final AppCompatImageView tiktokIcon;
    @NonNull
    public final ImageView videoControlIcon;
    @NonNull
    public final AppCompatImageView youtubeIcon;
    /**
     * Declared as plain View, so bind stores the lookup result without a cast and accepts whatever
     * view class carries this id. rightDivider works the same way.
     */
    @NonNull
    public final View leftDivider;
    @NonNull
    public final LinearLayoutCompat shareLayout;
    @NonNull
    public final View rightDivider;
    @NonNull
    public final RingProgressBarWithText progressRing;
    @NonNull
    public final CardView surfaceCard;
    /**
     * The binding only stores this PlayerView and attaches no player to it.
     */
    @NonNull
    public final PlayerView surfaceView;
    @NonNull
    public final CustomRecyclerView swipeTarget;
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final AppCompatTextView loadingText;
    @NonNull
    public final AppCompatTextView moreLikeThisText;
    @NonNull
    public final AppCompatTextView notLeaveText;
    @NonNull
    public final AppCompatTextView progressText;
    @NonNull
    public final AppCompatTextView savedText;
    @NonNull
    public final AppCompatTextView shareWorkText;

    /**
     * Copies each argument into its field without checks. The NonNull annotations serve tooling
     * and do not stop a direct caller from passing null. The parameter order is not the field
     * order: previewImage comes before backIcon here. Many parameters share a type, such as the
     * five AppCompatImageView icons and the six AppCompatTextView labels, so a swapped argument
     * still compiles. The call at the end of bind must therefore match this list exactly.
     */
    public ExportVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout centerLayout, @NonNull Group generatingGroup, @NonNull Group successGroup, @NonNull ShapeableImageView previewImage, @NonNull ImageView backIcon, @NonNull AppCompatImageView checkIcon, @NonNull ImageView homeIcon, @NonNull ImageView imageView, @NonNull AppCompatImageView instagramIcon, @NonNull AppCompatImageView moreIcon, @NonNull AppCompatImageView tiktokIcon, @NonNull ImageView videoControlIcon, @NonNull AppCompatImageView youtubeIcon, @NonNull View leftDivider, @NonNull LinearLayoutCompat shareLayout, @NonNull View rightDivider, @NonNull RingProgressBarWithText progressRing, @NonNull CardView surfaceCard, @NonNull PlayerView surfaceView, @NonNull CustomRecyclerView swipeTarget, @NonNull RelativeLayout titleBar, @NonNull AppCompatTextView loadingText, @NonNull AppCompatTextView moreLikeThisText, @NonNull AppCompatTextView notLeaveText, @NonNull AppCompatTextView progressText, @NonNull AppCompatTextView savedText, @NonNull AppCompatTextView shareWorkText) {
        this.rootView = rootView;
        this.centerLayout = centerLayout;
        this.generatingGroup = generatingGroup;
        this.successGroup = successGroup;
        this.previewImage = previewImage;
        this.backIcon = backIcon;
        this.checkIcon = checkIcon;
        this.homeIcon = homeIcon;
        this.imageView = imageView;
        this.instagramIcon = instagramIcon;
        this.moreIcon = moreIcon;
        this.tiktokIcon = tiktokIcon;
        this.videoControlIcon = videoControlIcon;
        this.youtubeIcon = youtubeIcon;
        this.leftDivider = leftDivider;
        this.shareLayout = shareLayout;
        this.rightDivider = rightDivider;
        this.progressRing = progressRing;
        this.surfaceCard = surfaceCard;
        this.surfaceView = surfaceView;
        this.swipeTarget = swipeTarget;
        this.titleBar = titleBar;
        this.loadingText = loadingText;
        this.moreLikeThisText = moreLikeThisText;
        this.notLeaveText = notLeaveText;
        this.progressText = progressText;
        this.savedText = savedText;
        this.shareWorkText = shareWorkText;
    }

    /**
     * Satisfies ViewBinding with a narrower ConstraintLayout return type and hands back the same
     * root object on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, the usual form for an activity's content view.
     * Without a parent the inflater builds no layout params for the root; the root gets them when
     * it is added to a container.
     */
    @NonNull
    public static ExportVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExportVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root rather than the
        // parent. A non-null parent is still passed so the inflater can build layout params that
        // suit it, and attaching, when asked for, is done by hand just below.
        View root = inflater.inflate(R.layout.activity_export_video, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly and a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end in bind, so inflated roots and roots supplied from outside
        // pass the same checks.
        return bind(root);
    }

    @NonNull
    public static ExportVideoBinding bind(@NonNull View rootView) {
        // Each step stores here the id it is about to look up. After a break, this variable still
        // identifies the view that was not found.
        int id;
        // The labeled block serves as a jump target. A failed lookup breaks out to the throw after
        // the block, while full success returns from inside, so the code after the block runs only
        // on failure. Java keeps labels apart from variable names, which is why a String local
        // below can reuse this name.
        missingId: {
            id = R.id.csl_center;
            // findChildViewById searches beneath the root. A view that has this id but a different
            // class fails the cast with ClassCastException and never reaches the null check.
            ConstraintLayout centerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (centerLayout == null) {
                break missingId;
            }

            // Lookups run one at a time in this order, so when several views are missing only the
            // earliest is reported. For example, with both groups absent the message names
            // group_generating.
            id = R.id.group_generating;
            Group generatingGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (generatingGroup == null) {
                break missingId;
            }

            id = R.id.group_success;
            Group successGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (successGroup == null) {
                break missingId;
            }

            id = R.id.image;
            ShapeableImageView previewImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.iv_check;
            AppCompatImageView checkIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.iv_home;
            ImageView homeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (homeIcon == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_ins;
            AppCompatImageView instagramIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (instagramIcon == null) {
                break missingId;
            }

            id = R.id.iv_more;
            AppCompatImageView moreIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) {
                break missingId;
            }

            id = R.id.iv_tiktok;
            AppCompatImageView tiktokIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (tiktokIcon == null) {
                break missingId;
            }

            id = R.id.iv_video_control;
            ImageView videoControlIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (videoControlIcon == null) {
                break missingId;
            }

            id = R.id.iv_youtube;
            AppCompatImageView youtubeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (youtubeIcon == null) {
                break missingId;
            }

            id = R.id.left_divider;
            View leftDivider = ViewBindings.findChildViewById(rootView, id);
            if (leftDivider == null) {
                break missingId;
            }

            id = R.id.ll_share;
            LinearLayoutCompat shareLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            id = R.id.right_divider;
            View rightDivider = ViewBindings.findChildViewById(rootView, id);
            if (rightDivider == null) {
                break missingId;
            }

            id = R.id.rpb_progress;
            RingProgressBarWithText progressRing = (RingProgressBarWithText) ViewBindings.findChildViewById(rootView, id);
            if (progressRing == null) {
                break missingId;
            }

            id = R.id.surface_card;
            CardView surfaceCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (surfaceCard == null) {
                break missingId;
            }

            id = R.id.surface_view;
            PlayerView surfaceView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.swipe_target;
            CustomRecyclerView swipeTarget = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (swipeTarget == null) {
                break missingId;
            }

            id = R.id.titleBar;
            RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_loading;
            AppCompatTextView loadingText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.tv_more_like_this;
            AppCompatTextView moreLikeThisText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (moreLikeThisText == null) {
                break missingId;
            }

            id = R.id.tv_not_leave;
            AppCompatTextView notLeaveText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (notLeaveText == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            AppCompatTextView progressText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.tv_saved;
            AppCompatTextView savedText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (savedText == null) {
                break missingId;
            }

            id = R.id.tv_share_work;
            AppCompatTextView shareWorkText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (shareWorkText == null) {
                break missingId;
            }

            // Reached only after all 27 lookups returned non-null. Together with the cast root
            // they make up the 28 constructor arguments, in the same order the lookups ran.
            return new ExportVideoBinding((ConstraintLayout) rootView, centerLayout, generatingGroup,
                    successGroup, previewImage, backIcon, checkIcon, homeIcon, imageView, instagramIcon,
                    moreIcon, tiktokIcon, videoControlIcon, youtubeIcon, leftDivider, shareLayout,
                    rightDivider, progressRing, surfaceCard, surfaceView, swipeTarget, titleBar, loadingText,
                    moreLikeThisText, notLeaveText, progressText, savedText, shareWorkText);
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, if the iv_back lookup failed, id still holds R.id.iv_back, and the exception
        // text ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
