/*
 * Gives typed access to the twenty-four named views of the activity_ai_music layout, including the
 * custom AILoadingView. inflate builds the tree and calls bind. bind looks the ids up in a fixed
 * order, breaks out at the first one not found and throws with its name, and otherwise passes
 * every view to the private constructor in field order. Several fields are named differently from
 * the ids they are bound from, so anyone editing the layout must follow the ids in bind rather
 * than the field names.
 */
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
 * AI music page: title, idea and lyric inputs, the structure list, the lyric panel and the generate button.
 */
public final class ActivityAiMusicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind fetches this custom class with the same generic lookup as the platform widgets, so the
   * view under R.id.anim must be an AILoadingView or a subclass of it.
   */
  @NonNull
  public final AILoadingView anim;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Bound from R.id.cl_make_music, not from an id named after the field.
   */
  @NonNull
  public final ConstraintLayout btnGenerate;

  @NonNull
  public final ConstraintLayout clMusicTop;

  @NonNull
  public final EditText etLyric;

  @NonNull
  public final EditText etMusicContent;

  @NonNull
  public final EditText etMusicName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivLyricClean;

  @NonNull
  public final ImageView ivMakeStars;

  @NonNull
  public final ImageView ivOptimize;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llStars;

  @NonNull
  public final RecyclerView rvStructure;

  /**
   * Its id is spelled tvWordCount in camel case, unlike tv_char_count below, so both spellings
   * occur among this layout's ids.
   */
  @NonNull
  public final TextView tvWordCount;

  @NonNull
  public final TextView tvCharCount;

  /**
   * Filled from R.id.tv_make_music; the field and id names differ.
   */
  @NonNull
  public final TextView tvGenerate;

  /**
   * Filled from R.id.tv_make_stars; the field and id names differ.
   */
  @NonNull
  public final TextView tvEnergyCost;

  @NonNull
  public final TextView tvOptimize;

  /**
   * Filled from R.id.tv_stars; the field and id names differ.
   */
  @NonNull
  public final TextView tvTotalAmt;

  @NonNull
  public final TextView tvStructure;

  /**
   * Twenty-five parameters in the same order as the fields, and bind passes them by position.
   * Adding a view means changing the field, parameter, assignment and call in bind together. Two
   * neighbouring views of one type could be swapped without any compile error.
   */
  private ActivityAiMusicBinding(@NonNull ConstraintLayout rootView, @NonNull AILoadingView anim,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout btnGenerate, @NonNull ConstraintLayout clMusicTop,
      @NonNull EditText etLyric, @NonNull EditText etMusicContent, @NonNull EditText etMusicName,
      @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull ImageView ivHistory,
      @NonNull ImageView ivLyricClean, @NonNull ImageView ivMakeStars,
      @NonNull ImageView ivOptimize, @NonNull ImageView ivSetting, @NonNull LinearLayout llStars,
      @NonNull RecyclerView rvStructure, @NonNull TextView tvWordCount,
      @NonNull TextView tvCharCount, @NonNull TextView tvGenerate, @NonNull TextView tvEnergyCost,
      @NonNull TextView tvOptimize, @NonNull TextView tvTotalAmt, @NonNull TextView tvStructure) {
    this.rootView = rootView;
    this.anim = anim;
    this.clBottom = clBottom;
    this.clContent = clContent;
    this.btnGenerate = btnGenerate;
    this.clMusicTop = clMusicTop;
    this.etLyric = etLyric;
    this.etMusicContent = etMusicContent;
    this.etMusicName = etMusicName;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivHistory = ivHistory;
    this.ivLyricClean = ivLyricClean;
    this.ivMakeStars = ivMakeStars;
    this.ivOptimize = ivOptimize;
    this.ivSetting = ivSetting;
    this.llStars = llStars;
    this.rvStructure = rvStructure;
    this.tvWordCount = tvWordCount;
    this.tvCharCount = tvCharCount;
    this.tvGenerate = tvGenerate;
    this.tvEnergyCost = tvEnergyCost;
    this.tvOptimize = tvOptimize;
    this.tvTotalAmt = tvTotalAmt;
    this.tvStructure = tvStructure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without parent layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root, which bind needs. The root
    // is added to parent afterwards only when attachToParent is true, and then parent must not be
    // null.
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
      // Lookups follow the field order. With both anim and et_lyric missing, only anim is
      // reported; once it is fixed, the next bind reports et_lyric.
      id = R.id.anim;
      AILoadingView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_make_music;
      ConstraintLayout btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.cl_music_top;
      ConstraintLayout clMusicTop = ViewBindings.findChildViewById(rootView, id);
      if (clMusicTop == null) {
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

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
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

      id = R.id.ll_stars;
      LinearLayout llStars = ViewBindings.findChildViewById(rootView, id);
      if (llStars == null) {
        break missingId;
      }

      // Only found and null-checked here; nothing in this binding sets an adapter or layout
      // manager on it.
      id = R.id.rv_structure;
      RecyclerView rvStructure = ViewBindings.findChildViewById(rootView, id);
      if (rvStructure == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_make_music;
      TextView tvGenerate = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerate == null) {
        break missingId;
      }

      id = R.id.tv_make_stars;
      TextView tvEnergyCost = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergyCost == null) {
        break missingId;
      }

      id = R.id.tv_optimize;
      TextView tvOptimize = ViewBindings.findChildViewById(rootView, id);
      if (tvOptimize == null) {
        break missingId;
      }

      id = R.id.tv_stars;
      TextView tvTotalAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmt == null) {
        break missingId;
      }

      id = R.id.tv_structure;
      TextView tvStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvStructure == null) {
        break missingId;
      }

      // Every local passed here was null-checked above, so the @NonNull fields hold for every
      // instance bind returns. The root cast requires a ConstraintLayout.
      return new ActivityAiMusicBinding((ConstraintLayout) rootView, anim, clBottom, clContent,
          btnGenerate, clMusicTop, etLyric, etMusicContent, etMusicName, ivBack, ivClear, ivHistory,
          ivLyricClean, ivMakeStars, ivOptimize, ivSetting, llStars, rvStructure, tvWordCount,
          tvCharCount, tvGenerate, tvEnergyCost, tvOptimize, tvTotalAmt, tvStructure);
    }
    // getResourceName turns the stored int into a package:type/entry string, so the message shows
    // the id as it is named in resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so callers get no compile-time hint and meet it at the first bind
    // on a layout that lacks the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
