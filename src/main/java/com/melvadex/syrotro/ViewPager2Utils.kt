/*
 * Multiplies a ViewPager2's touch slop using reflection. It reads the pager's private inner
 * RecyclerView, then rewrites that RecyclerView's private touch-slop field.
 */
package com.melvadex.syrotro

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.Field

/**
 * 利用反射缩放 [ViewPager2] 的滑动检测
 *
 * ```
 * view_pager.scaleTouchSlop(2)
 * view_pager.scaleTouchSlop(3)
 * ```
 *
 * @param scale Int 需要缩放的倍数
 */
fun ViewPager2.scaleTouchSlop(scale: Int) {

    // 获取 RecyclerView
    val recyclerViewField: Field = ViewPager2::class.java.getDeclaredField(
        "mRecyclerView"
    )
    // Private fields must be made accessible before get or set, or reflection throws.
    recyclerViewField.isAccessible = true
    val recyclerView: RecyclerView = recyclerViewField.get(this) as RecyclerView

    // 获取 mTouchSlop 变量
    val touchSlopField: Field = RecyclerView::class.java.getDeclaredField(
        "mTouchSlop"
    )
    touchSlopField.isAccessible = true
    // Each call multiplies the current value, not the original. Calling with 2 twice turns a slop
    // of 8 into 16, then 32.
    val touchSlop: Int = touchSlopField.get(recyclerView) as Int

    // 写回缩放后的值
    touchSlopField.set(
        recyclerView, touchSlop * scale
    )
}
