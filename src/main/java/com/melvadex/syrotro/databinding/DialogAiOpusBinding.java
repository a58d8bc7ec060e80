/*
 * Gives typed access to the dialog_ai_opus layout: a close icon, a TabLayout, a settings text view
 * and a ViewPager2. inflate builds the tree and bind checks the four ids in that order. bind
 * constructs the binding only when all four exist and otherwise throws with the first missing id's
 * name.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melvadex.syrotro.R;

public final class DialogAiOpusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  /**
   * Nothing here links the TabLayout to viewpager. A caller that wants tabs to follow pages must
   * connect the two itself.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvSetting;

  @NonNull
  public final ViewPager2 viewpager;

  private DialogAiOpusBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView close,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView tvSetting,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.close = close;
    this.tabLayout = tabLayout;
    this.tvSetting = tvSetting;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root receives no parent-derived LayoutParams.
   */
  @NonNull
  public static DialogAiOpusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiOpusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root itself for bind. A non-null parent is then attached by
    // hand only when attachToParent is true, and in that case it must not be null.
    View root = inflater.inflate(R.layout.dialog_ai_opus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiOpusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Order matters for the error. If both tab_layout and viewpager are missing, the message names
    // tab_layout.
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      AppCompatTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast follows all four lookups, so a wrong root type surfaces as ClassCastException
      // only once every child was found.
      return new DialogAiOpusBinding((ConstraintLayout) rootView, close, tabLayout, tvSetting,
          viewpager);
    }
    // Turns the id left from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
