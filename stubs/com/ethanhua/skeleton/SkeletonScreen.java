// Stand-in for Skeleton's SkeletonScreen (com.ethanhua.skeleton; not served here): a placeholder that can be shown and
// hidden.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();
    void hide();
}
