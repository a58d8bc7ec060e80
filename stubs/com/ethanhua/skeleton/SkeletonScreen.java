// Stand-in for Skeleton's SkeletonScreen (com.ethanhua.skeleton; not served here): a placeholder that can be shown and
// hidden. The project holds the same interface as visibility.Toggleable (SkeletonManager keeps its skeletons under
// that name), so this one is that interface.
package com.ethanhua.skeleton;

public interface SkeletonScreen extends visibility.Toggleable {
}
