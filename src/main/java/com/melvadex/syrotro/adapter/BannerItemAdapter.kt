/*
 * Pager adapter whose page keys are the page views themselves. instantiateItem builds an image
 * view, adds it and returns it as the key, isViewFromObject matches a view against that key, and
 * destroyItem removes it.
 */
package com.melvadex.syrotro.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * Pages of the product banner: one image a page, loaded from its URL.
 */
class BannerItemAdapter(private val imgUrls: List<String>) : PagerAdapter() {

    override fun getCount(): Int = imgUrls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Glide loads the URL for this position asynchronously, so the view is added and returned
        // before the image arrives.
        Glide.with(imageView).load(imgUrls[position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
