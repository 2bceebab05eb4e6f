/*
 * Inflates or binds the layout for one music entry, exposing its download view, delete and VIP
 * icons, info row, and name and duration texts. Only the three-argument inflate exists, so every
 * caller passes a parent (or null) and the attach flag explicitly. bind resolves the six views in
 * order. It either returns a new binding holding all of them or throws NullPointerException naming
 * the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.ninjiaslideshow.viart.cn.R;
import com.talvavia.ninjiaslideshow.views.MusicDownloadView;

public final class MusicInfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * MusicDownloadView comes from the app's own views package. bind casts the found view to that
   * class, so the layout must declare it or a subclass.
   */
  @NonNull
  public final MusicDownloadView downloadView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llMusicInfo;

  @NonNull
  public final TextView tvMusicDuration;

  @NonNull
  public final TextView tvMusicName;

  public MusicInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MusicDownloadView downloadView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivVip, @NonNull LinearLayout llMusicInfo,
      @NonNull TextView tvMusicDuration, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.downloadView = downloadView;
    this.ivDelete = ivDelete;
    this.ivVip = ivVip;
    this.llMusicInfo = llMusicInfo;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets false for attachToRoot, so parent only provides layout parameters. When
   * attachToParent is true the root is added here, and a null parent would then throw
   * NullPointerException.
   */
  @NonNull
  public static MusicInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID constant is downloadview, without the capital letter used in the field name
      // downloadView, so a search by field name does not find the ID.
      id = R.id.downloadview;
      MusicDownloadView downloadView = (MusicDownloadView) ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_music_info;
      LinearLayout llMusicInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMusicInfo == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root cast requires the layout's
      // top view to be a ConstraintLayout.
      return new MusicInfoItemBinding((ConstraintLayout) rootView, downloadView, ivDelete, ivVip,
          llMusicInfo, tvMusicDuration, tvMusicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
