/*
 * Binds the item_ai_smart_entity_larger layout, which has the same icon, title and description IDs
 * as the smaller entity item plus a LinearLayout container. inflate creates the view tree without
 * attaching it, adds it to the parent itself only on request, then passes it to bind. bind looks
 * up four children in a fixed order. It builds the binding only when all four are present;
 * otherwise it throws, naming the first missing one.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class ItemAiSmartEntityLargerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView entityIcon;

  /**
   * Found by R.id.rootContainer below the root, so it is a separate view from rootView and not the
   * FrameLayout itself.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView entityDesc;

  @NonNull
  public final TextView entityTitle;

  private ItemAiSmartEntityLargerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView entityIcon, @NonNull LinearLayout rootContainer,
      @NonNull TextView entityDesc, @NonNull TextView entityTitle) {
    this.rootView = rootView;
    this.entityIcon = entityIcon;
    this.rootContainer = rootContainer;
    this.entityDesc = entityDesc;
    this.entityTitle = entityTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiSmartEntityLargerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_smart_entity_larger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiSmartEntityLargerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // id is reassigned before every lookup, so a break leaves it at the failing view. For example,
    // if rootContainer is absent, the icon lookup has already passed, id equals
    // R.id.rootContainer, and the two text lookups never run.
    missingId: {
      id = R.id.ivEntityIcon;
      ImageView entityIcon = ViewBindings.findChildViewById(rootView, id);
      if (entityIcon == null) {
        break missingId;
      }

      id = R.id.rootContainer;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.tvEntityDesc;
      TextView entityDesc = ViewBindings.findChildViewById(rootView, id);
      if (entityDesc == null) {
        break missingId;
      }

      id = R.id.tvEntityTitle;
      TextView entityTitle = ViewBindings.findChildViewById(rootView, id);
      if (entityTitle == null) {
        break missingId;
      }

      return new ItemAiSmartEntityLargerBinding((FrameLayout) rootView, entityIcon, rootContainer,
          entityDesc, entityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
