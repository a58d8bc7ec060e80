// Stand-in for UltraViewPager's adapter wrapper (com.tmall.ultraviewpager.UltraViewPagerAdapter; the served library is
// pre-AndroidX): wraps the app's AndroidX PagerAdapter, repeats its pages for an infinite loop and sets the page width.
package com.tmall.ultraviewpager;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps another PagerAdapter: with looping on and more than one page, getCount reports 400 times
 * the real count and positions wrap by modulo; every page width is multiScreen.
 */
public class UltraViewPagerAdapter extends PagerAdapter {
    private static final int INFINITE_RATIO = 400;
    private final PagerAdapter adapter;
    private boolean infiniteLoop;
    private float multiScreen = 1f;

    public UltraViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() { notifyDataSetChanged(); }
        });
    }

    void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        notifyDataSetChanged();
    }

    void setMultiScreen(float multiScreen) { this.multiScreen = multiScreen; }

    public int getRealCount() { return adapter.getCount(); }

    @Override
    public int getCount() {
        int real = adapter.getCount();
        return infiniteLoop && real > 1 ? real * INFINITE_RATIO : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, position % Math.max(1, adapter.getCount()));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % Math.max(1, adapter.getCount()), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return adapter.isViewFromObject(view, object); }

    @Override
    public float getPageWidth(int position) { return multiScreen; }
}
