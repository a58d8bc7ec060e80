// Stand-in for UltraViewPager (com.tmall.ultraviewpager, com.alibaba.android:ultraviewpager:1.0.7.8). The served
// artifact is built against android.support (its setAdapter takes android.support.v4.view.PagerAdapter) and cannot
// take the AndroidX pager types the app passes; this one wraps an AndroidX ViewPager with the same calls: several
// pages on screen (multi-screen ratio), infinite loop and auto scroll.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {
    public enum ScrollMode { HORIZONTAL, VERTICAL }

    private final UltraViewPagerView viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infiniteLoop;
    private float multiScreen = 1f;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private int autoScrollInterval;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || adapter.getCount() < 2 || autoScrollInterval <= 0) return;
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) { this(context, null); }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new UltraViewPagerView(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() { return viewPager; }

    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
        if (viewPager.getAdapter() instanceof UltraViewPagerAdapter) ((UltraViewPagerAdapter) viewPager.getAdapter()).setMultiScreen(ratio);
    }

    public void setAutoMeasureHeight(boolean autoMeasureHeight) { viewPager.setAutoMeasureHeight(autoMeasureHeight); }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        if (viewPager.getAdapter() instanceof UltraViewPagerAdapter) {
            ((UltraViewPagerAdapter) viewPager.getAdapter()).setInfiniteLoop(infiniteLoop);
        }
    }

    /**
     * The mode is only stored, and the pager scrolls horizontally in every mode, whereas
     * UltraViewPager scrolls vertically for VERTICAL.
     */
    public void setScrollMode(ScrollMode scrollMode) { this.scrollMode = scrollMode; }

    public void setAdapter(PagerAdapter adapter) {
        UltraViewPagerAdapter wrapper = new UltraViewPagerAdapter(adapter);
        wrapper.setMultiScreen(multiScreen);
        wrapper.setInfiniteLoop(infiniteLoop);
        viewPager.setAdapter(wrapper);
        if (infiniteLoop && adapter.getCount() > 1) viewPager.setCurrentItem(wrapper.getCount() / 2 - (wrapper.getCount() / 2) % adapter.getCount(), false);
    }

    public PagerAdapter getAdapter() { return viewPager.getAdapter(); }

    public int getCurrentItem() {
        PagerAdapter adapter = viewPager.getAdapter();
        int item = viewPager.getCurrentItem();
        if (adapter instanceof UltraViewPagerAdapter && ((UltraViewPagerAdapter) adapter).getRealCount() > 0) {
            return item % ((UltraViewPagerAdapter) adapter).getRealCount();
        }
        return item;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    /** Advances one page every intervalInMillis; 0 stops. */
    public void setAutoScroll(int intervalInMillis) {
        handler.removeCallbacks(autoScroll);
        autoScrollInterval = intervalInMillis;
        if (intervalInMillis > 0) handler.postDelayed(autoScroll, intervalInMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
