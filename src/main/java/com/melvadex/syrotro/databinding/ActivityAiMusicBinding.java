package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;
import com.melvadex.syrotro.biz.ai.component.AILoadingView;

/**
 * AI music page: title, idea and lyric inputs, the structure list, the options panel and the make button.
 */
public final class ActivityAiMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AILoadingView anim;

  @NonNull
  public final TextView btnToggleMore;

  @NonNull
  public final ConstraintLayout clMakeMusic;

  @NonNull
  public final ConstraintLayout clMusicTop;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final EditText etLyric;

  @NonNull
  public final EditText etMusicContent;

  @NonNull
  public final EditText etMusicName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivLyricClean;

  @NonNull
  public final ImageView ivMakeStars;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final ImageView ivOptimize;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivStars;

  @NonNull
  public final ImageView ivStructure;

  @NonNull
  public final LinearLayout llStars;

  @NonNull
  public final RecyclerView rvStructure;

  @NonNull
  public final TextView tvClean;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLength;

  @NonNull
  public final TextView tvMakeMusic;

  @NonNull
  public final TextView tvMakeStars;

  @NonNull
  public final TextView tvOptimize;

  @NonNull
  public final TextView tvStars;

  @NonNull
  public final TextView tvStructure;

  @NonNull
  public final View viewStructure;

  @NonNull
  public final View viewTop;

  private ActivityAiMusicBinding(@NonNull ConstraintLayout rootView, @NonNull AILoadingView anim,
      @NonNull TextView btnToggleMore, @NonNull ConstraintLayout clMakeMusic,
      @NonNull ConstraintLayout clMusicTop, @NonNull LinearLayout controlPanel,
      @NonNull EditText etLyric, @NonNull EditText etMusicContent, @NonNull EditText etMusicName,
      @NonNull ImageView ivBack, @NonNull ImageView ivHistory, @NonNull ImageView ivLyricClean,
      @NonNull ImageView ivMakeStars, @NonNull ImageView ivMusic, @NonNull ImageView ivOptimize,
      @NonNull ImageView ivSetting, @NonNull ImageView ivStars, @NonNull ImageView ivStructure,
      @NonNull LinearLayout llStars, @NonNull RecyclerView rvStructure, @NonNull TextView tvClean,
      @NonNull TextView tvCount, @NonNull TextView tvLength, @NonNull TextView tvMakeMusic,
      @NonNull TextView tvMakeStars, @NonNull TextView tvOptimize, @NonNull TextView tvStars,
      @NonNull TextView tvStructure, @NonNull View viewStructure, @NonNull View viewTop) {
    this.rootView = rootView;
    this.anim = anim;
    this.btnToggleMore = btnToggleMore;
    this.clMakeMusic = clMakeMusic;
    this.clMusicTop = clMusicTop;
    this.controlPanel = controlPanel;
    this.etLyric = etLyric;
    this.etMusicContent = etMusicContent;
    this.etMusicName = etMusicName;
    this.ivBack = ivBack;
    this.ivHistory = ivHistory;
    this.ivLyricClean = ivLyricClean;
    this.ivMakeStars = ivMakeStars;
    this.ivMusic = ivMusic;
    this.ivOptimize = ivOptimize;
    this.ivSetting = ivSetting;
    this.ivStars = ivStars;
    this.ivStructure = ivStructure;
    this.llStars = llStars;
    this.rvStructure = rvStructure;
    this.tvClean = tvClean;
    this.tvCount = tvCount;
    this.tvLength = tvLength;
    this.tvMakeMusic = tvMakeMusic;
    this.tvMakeStars = tvMakeStars;
    this.tvOptimize = tvOptimize;
    this.tvStars = tvStars;
    this.tvStructure = tvStructure;
    this.viewStructure = viewStructure;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiMusicBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.anim;
      AILoadingView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.btnToggleMore;
      TextView btnToggleMore = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleMore == null) {
        break missingId;
      }

      id = R.id.cl_make_music;
      ConstraintLayout clMakeMusic = ViewBindings.findChildViewById(rootView, id);
      if (clMakeMusic == null) {
        break missingId;
      }

      id = R.id.cl_music_top;
      ConstraintLayout clMusicTop = ViewBindings.findChildViewById(rootView, id);
      if (clMusicTop == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.et_lyric;
      EditText etLyric = ViewBindings.findChildViewById(rootView, id);
      if (etLyric == null) {
        break missingId;
      }

      id = R.id.et_music_content;
      EditText etMusicContent = ViewBindings.findChildViewById(rootView, id);
      if (etMusicContent == null) {
        break missingId;
      }

      id = R.id.et_music_name;
      EditText etMusicName = ViewBindings.findChildViewById(rootView, id);
      if (etMusicName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_lyric_clean;
      ImageView ivLyricClean = ViewBindings.findChildViewById(rootView, id);
      if (ivLyricClean == null) {
        break missingId;
      }

      id = R.id.iv_make_stars;
      ImageView ivMakeStars = ViewBindings.findChildViewById(rootView, id);
      if (ivMakeStars == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_optimize;
      ImageView ivOptimize = ViewBindings.findChildViewById(rootView, id);
      if (ivOptimize == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_stars;
      ImageView ivStars = ViewBindings.findChildViewById(rootView, id);
      if (ivStars == null) {
        break missingId;
      }

      id = R.id.iv_structure;
      ImageView ivStructure = ViewBindings.findChildViewById(rootView, id);
      if (ivStructure == null) {
        break missingId;
      }

      id = R.id.ll_stars;
      LinearLayout llStars = ViewBindings.findChildViewById(rootView, id);
      if (llStars == null) {
        break missingId;
      }

      id = R.id.rv_structure;
      RecyclerView rvStructure = ViewBindings.findChildViewById(rootView, id);
      if (rvStructure == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      TextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_length;
      TextView tvLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLength == null) {
        break missingId;
      }

      id = R.id.tv_make_music;
      TextView tvMakeMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeMusic == null) {
        break missingId;
      }

      id = R.id.tv_make_stars;
      TextView tvMakeStars = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeStars == null) {
        break missingId;
      }

      id = R.id.tv_optimize;
      TextView tvOptimize = ViewBindings.findChildViewById(rootView, id);
      if (tvOptimize == null) {
        break missingId;
      }

      id = R.id.tv_stars;
      TextView tvStars = ViewBindings.findChildViewById(rootView, id);
      if (tvStars == null) {
        break missingId;
      }

      id = R.id.tv_structure;
      TextView tvStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvStructure == null) {
        break missingId;
      }

      id = R.id.view_structure;
      View viewStructure = ViewBindings.findChildViewById(rootView, id);
      if (viewStructure == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivityAiMusicBinding((ConstraintLayout) rootView, anim, btnToggleMore,
          clMakeMusic, clMusicTop, controlPanel, etLyric, etMusicContent, etMusicName, ivBack,
          ivHistory, ivLyricClean, ivMakeStars, ivMusic, ivOptimize, ivSetting, ivStars,
          ivStructure, llStars, rvStructure, tvClean, tvCount, tvLength, tvMakeMusic, tvMakeStars,
          tvOptimize, tvStars, tvStructure, viewStructure, viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
