/*
 * Gives typed access to the views of R.layout.activity_exoplayer under a ConstraintLayout root.
 * The bound children include an ExoPlayer StyledPlayerView, a SeekBar, two time TextViews and
 * several control views. inflate builds the tree and passes its root to bind. bind looks up the
 * nine children in a fixed order and constructs the binding only if all are present. Otherwise it
 * throws NullPointerException naming the first id it could not find.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.melvadex.syrotro.R;

public final class ActivityExoplayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final ImageView btnClose;

  /**
   * Declared as a RelativeLayout, not a button widget, so the view found under R.id.btnSave must
   * be a RelativeLayout in the layout.
   */
  @NonNull
  public final RelativeLayout btnSave;

  /**
   * A TextView bound from R.id.but.
   */
  @NonNull
  public final TextView but;

  @NonNull
  public final ImageView ivCenterPlay;

  /**
   * The StyledPlayerView type comes from ExoPlayer's ui package, so the layout element under
   * R.id.playerView must be that class or a subclass.
   */
  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  private ActivityExoplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControls, @NonNull ImageView btnClose,
      @NonNull RelativeLayout btnSave, @NonNull TextView but, @NonNull ImageView ivCenterPlay,
      @NonNull StyledPlayerView playerView, @NonNull SeekBar seekBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.bottomControls = bottomControls;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.but = but;
    this.ivCenterPlay = ivCenterPlay;
    this.playerView = playerView;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the layout root rather than parent, which
    // bind needs. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_exoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExoplayerBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    // A failed lookup breaks out of this block with id set to that lookup's resource. For example,
    // a layout lacking both seekBar and tvTotalTime reports only R.id.seekBar, since seekBar is
    // checked first.
    missingId: {
      id = R.id.bottomControls;
      ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      RelativeLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.but;
      TextView but = ViewBindings.findChildViewById(rootView, id);
      if (but == null) {
        break missingId;
      }

      id = R.id.ivCenterPlay;
      ImageView ivCenterPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterPlay == null) {
        break missingId;
      }

      // playerView is checked after five other children, so its absence is reported only when
      // everything above it was found.
      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Another type throws ClassCastException even after all
      // nine lookups succeed.
      return new ActivityExoplayerBinding((ConstraintLayout) rootView, bottomControls, btnClose,
          btnSave, but, ivCenterPlay, playerView, seekBar, tvCurrentTime, tvTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
