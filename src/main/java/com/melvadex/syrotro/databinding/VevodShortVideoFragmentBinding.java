/*
 * Wraps a layout whose root is a ShortVideoSceneView. The single final field is set once by the
 * private constructor, and getRoot returns it typed as that scene view.
 */
package com.melvadex.syrotro.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;

public final class VevodShortVideoFragmentBinding implements ViewBinding {
  public final ShortVideoSceneView rootView;

  private VevodShortVideoFragmentBinding(@NonNull ShortVideoSceneView rootView) {
    this.rootView = rootView;
  }

  @Override
  public ShortVideoSceneView getRoot() {
    return rootView;
  }
}
