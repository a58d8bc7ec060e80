/*
 * Binds the fragment_tab_media layout: inflate builds the view tree, and bind finds its ViewPager2
 * and TabLayout children by ID, returning a binding only when both exist and otherwise throwing a
 * NullPointerException that names the first one absent.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melvadex.syrotro.R;

public final class FragmentTabMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewPager2 mediaViewPage;

  @NonNull
  public final TabLayout videoTab;

  private FragmentTabMediaBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 mediaViewPage, @NonNull TabLayout videoTab) {
    this.rootView = rootView;
    this.mediaViewPage = mediaViewPage;
    this.videoTab = videoTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind always receives the layout's own
    // top view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabMediaBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup and jumps to the throw. For example, if the pager is
    // found but the tab strip is not, id is R.id.video_tab.
    missingId: {
      id = R.id.media_view_page;
      ViewPager2 mediaViewPage = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewPage == null) {
        break missingId;
      }

      id = R.id.video_tab;
      TabLayout videoTab = ViewBindings.findChildViewById(rootView, id);
      if (videoTab == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentTabMediaBinding((FrameLayout) rootView, mediaViewPage, videoTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
