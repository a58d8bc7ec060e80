// Stand-in for UltraViewPager's inner pager (com.tmall.ultraviewpager.UltraViewPagerView; the served library is
// pre-AndroidX): an AndroidX ViewPager that can take the height of its tallest page.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, when auto height is on, measures each child with unspecified height and fixes
 * its own height to the tallest.
 */
public class UltraViewPagerView extends ViewPager {
    private boolean autoMeasureHeight;

    public UltraViewPagerView(Context context) { super(context); }

    public UltraViewPagerView(Context context, AttributeSet attrs) { super(context, attrs); }

    void setAutoMeasureHeight(boolean autoMeasureHeight) {
        this.autoMeasureHeight = autoMeasureHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMeasureHeight) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
