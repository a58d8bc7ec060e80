/*
 * Base for refresh headers, footers and two-level components that wraps an existing view or
 * another RefreshComponent. Most callbacks go to the inner component unless it is absent or is
 * this object itself, which keeps a component from forwarding to itself. When a two-level host
 * wraps a footer, or a footer host wraps a two-level component, states are converted to the inner
 * component's side. In that case a MatchLayout inner view is also flipped vertically. The spinner
 * style is resolved on demand and usually cached.
 */
package refresh;

import component.FooterComponent;
import component.RefreshComponent;
import component.RefreshKernel;
import component.RefreshLayout;
import component.TwoLevelComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import style.SpinnerStyle;

import listener.RefreshStateListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public abstract class RefreshLayoutBase extends RelativeLayout implements RefreshComponent {
    /**
     * Receives forwarded callbacks. It is null when the wrapped view is not a RefreshComponent or
     * when the layout is built from XML.
     */
    @Nullable
    public RefreshComponent innerComponent;
    /**
     * Cached result of getSpinnerStyle; null until a style is stored.
     */
    @Nullable
    public SpinnerStyle spinnerStyle;
    /**
     * View returned by getView; when null, the layout itself is the view.
     */
    @Nullable
    public View contentView;

    public RefreshLayoutBase(@NonNull View wrapped) {
        // A wrapped view that already implements RefreshComponent also becomes the inner
        // component, so callbacks reach it.
        this(wrapped, wrapped instanceof RefreshComponent ? (RefreshComponent) wrapped : null);
    }

    public RefreshLayoutBase(@NonNull View wrapped, @Nullable RefreshComponent refresh) {
        super(wrapped.getContext(), null, 0);
        this.contentView = wrapped;
        this.innerComponent = refresh;

        // 内外组件的头/尾类型相反且为 MatchLayout 时，垂直翻转内部视图
        final boolean isPureScrollMode =
                this instanceof TwoLevelComponent && refresh instanceof FooterComponent && refresh.getSpinnerStyle() == SpinnerStyle.MatchLayout ||
                        this instanceof FooterComponent && refresh instanceof TwoLevelComponent && refresh.getSpinnerStyle() == SpinnerStyle.MatchLayout;
        if (isPureScrollMode) {
            // Scale -1 mirrors the inner view top to bottom.
            refresh.getView().setScaleY(-1);
        }
    }

    public RefreshLayoutBase(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        // With no wrapped view or inner component, every forwarding method here does nothing.
        super(context, attrs, defStyleAttr);
    }

    public boolean isTwoLevelEnabled(boolean mixed) {
        // False unless the inner component is a TwoLevelComponent that itself reports two-level
        // enabled for the given flag.
        return innerComponent instanceof TwoLevelComponent && ((TwoLevelComponent) innerComponent).isTwoLevelEnabled(mixed);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    /**
     * 内外组件的头/尾类型不同时，先转换状态再转发给内部组件。
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (innerComponent != null && innerComponent != this) {
            if (this instanceof TwoLevelComponent && innerComponent instanceof FooterComponent) {
                // The inner footer is hosted by a two-level component, which gets header-side states,
                // so they are turned into footer-side ones.
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            } else if (this instanceof FooterComponent && innerComponent instanceof TwoLevelComponent) {
                // The inner two-level component is hosted as a footer, which gets footer-side
                // states, so they are turned into header-side ones.
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            }
            RefreshStateListener stateListener = innerComponent;
            stateListener.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    /**
     * 视图相同的组件也视为相等。
     */
    @Override
    public boolean equals(Object other) {
        // Besides identity, any RefreshComponent whose getView returns the same view object counts
        // as equal.
        if (!super.equals(other)) {
            return other instanceof RefreshComponent && getView() == ((RefreshComponent) other).getView();
        }
        return true;
    }

    @Override
    @NonNull
    public View getView() {
        return contentView == null ? this : contentView;
    }

    /**
     * 优先返回已缓存的样式，其次委托内部组件，再按布局参数推断，最后使用默认样式。
     */
    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        // A non-self inner component decides the style, and its answer is not cached here, so
        // later calls ask it again.
        if (innerComponent != null && innerComponent != this) {
            return innerComponent.getSpinnerStyle();
        }
        if (contentView != null) {
            final ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                final SpinnerStyle spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                // A null style in the params leaves the cache empty, so the checks below still
                // run.
                this.spinnerStyle = spinnerStyle;
                if (spinnerStyle != null) {
                    return this.spinnerStyle;
                }
            }
            // A height of 0 or MATCH_PARENT selects the first style in SpinnerStyle.values whose
            // scale flag is set; if none has it, Translate is used.
            if (lp != null && (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT)) {
                for (SpinnerStyle style : SpinnerStyle.values) {
                    if (style.scale) {
                        this.spinnerStyle = style;
                        return style;
                    }
                }
            }
        }
        // Fallback when nothing else applies, cached so later calls return it at once.
        this.spinnerStyle = SpinnerStyle.Translate;
        return this.spinnerStyle;
    }

    /**
     * 颜色改变事件
     *
     * @param colors 配置
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel layout, int height, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            // With no usable inner component, the wrapped view is bound as content with the
            // background color from SmartRefreshLayout params. Other params bind nothing.
            innerComponent.onInitialized(layout, height, maxDragHeight);
        } else if (contentView != null) {
            final ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                layout.bindContentView(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean any) {
        // Returns 0 when there is nothing to forward to, otherwise the inner component's value.
        return innerComponent == null || innerComponent == this ? 0 : innerComponent.onFinish(layout, any);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int healthStatus, int refreshingStatus) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onStartAnimator(refreshLayout, healthStatus, refreshingStatus);
        }
    }

    @Override
    public void onMoved(boolean isDragging, float dragRatio, int dragHeight, int headerHeight, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onMoved(isDragging, dragRatio, dragHeight, headerHeight, maxDragHeight);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // True only when a non-self inner component supports horizontal drag.
        return innerComponent != null && innerComponent != this && innerComponent.isSupportHorizontalDrag();
    }

    @Override
    public void onMoving(float percent, int offset, int height) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onMoving(percent, offset, height);
        }
    }
}
