/*
 * Binds the dialog_video_settings layout, whose LinearLayout root holds three LinearLayout
 * containers, a RecyclerView and two TextViews, and exposes them as typed fields. inflate creates
 * the root without attaching it and passes it to bind. bind looks up the six children in order and
 * throws with the resource name of the first one not found. Otherwise it returns a binding whose
 * fields are all non-null.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.R;

public final class DialogVideoSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llDurationContainer;

  @NonNull
  public final LinearLayout llQualityContainer;

  @NonNull
  public final LinearLayout llSoundContainer;

  /**
   * A RecyclerView, so it shows no items until it is given a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView rvRatioContainer;

  @NonNull
  public final TextView tvAudioOff;

  @NonNull
  public final TextView tvAudioOn;

  private DialogVideoSettingsBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llDurationContainer, @NonNull LinearLayout llQualityContainer,
      @NonNull LinearLayout llSoundContainer, @NonNull RecyclerView rvRatioContainer,
      @NonNull TextView tvAudioOff, @NonNull TextView tvAudioOn) {
    this.rootLayout = rootLayout;
    this.llDurationContainer = llDurationContainer;
    this.llQualityContainer = llQualityContainer;
    this.llSoundContainer = llSoundContainer;
    this.rvRatioContainer = rvRatioContainer;
    this.tvAudioOff = tvAudioOff;
    this.tvAudioOn = tvAudioOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as inflate(inflater, null, false). The null parent is safe here only because
   * attachToParent is false, so addView is never reached, and the root gets no parent-derived
   * layout params.
   */
  @NonNull
  public static DialogVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, so the returned view is the layout root rather than parent; any attaching is
    // done separately by addView below.
    View root = inflater.inflate(R.layout.dialog_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Labelled block: a failed lookup breaks out with id set to the absent view's id, and success
    // returns from inside the block.
    missingId: {
      id = R.id.ll_duration_container;
      LinearLayout llDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDurationContainer == null) {
        break missingId;
      }

      id = R.id.ll_quality_container;
      LinearLayout llQualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (llQualityContainer == null) {
        break missingId;
      }

      id = R.id.ll_sound_container;
      LinearLayout llSoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSoundContainer == null) {
        break missingId;
      }

      id = R.id.rvRatioContainer;
      RecyclerView rvRatioContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvRatioContainer == null) {
        break missingId;
      }

      id = R.id.tv_audio_off;
      TextView tvAudioOff = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioOff == null) {
        break missingId;
      }

      id = R.id.tv_audio_on;
      TextView tvAudioOn = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioOn == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups. A root that is not a LinearLayout
      // therefore passes every lookup and then fails with ClassCastException.
      return new DialogVideoSettingsBinding((LinearLayout) rootView, llDurationContainer,
          llQualityContainer, llSoundContainer, rvRatioContainer, tvAudioOff, tvAudioOn);
    }
    // Turns the failed id into its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
