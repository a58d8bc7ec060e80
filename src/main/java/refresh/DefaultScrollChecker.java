/*
 * Decides whether refresh or load-more may start for a content view. It defers entirely to the
 * delegate when one is set, and otherwise to ScrollUtils with the pivot point.
 */
package refresh;

import android.graphics.PointF;
import android.view.View;

import listener.ScrollChecker;

import scroll.ScrollUtils;

public class DefaultScrollChecker implements ScrollChecker {
    public boolean enabled;
    public PointF pivot;

    public ScrollChecker delegate;

    public DefaultScrollChecker() {
        // Enabled starts true. Only canRefresh passes it on, so canLoadMore ignores it.
        this.enabled = true;
    }

    @Override
    public boolean canRefresh(View content) {
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return ScrollUtils.canRefresh(content, pivot,enabled);
    }

    @Override
    public boolean canLoadMore(View content) {
        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return ScrollUtils.canLoadMore(content, pivot);
    }
}
