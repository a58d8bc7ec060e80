/*
 * Shows one express ad per RecyclerView page inside a full-screen black FrameLayout. bind checks
 * that the position holds an ExpressAdItem and passes it to VideoAdManager.bindAdToItem. If that
 * returns true, bind attaches the ad's view; otherwise it attaches a loading overlay, and
 * showError stands in when the ad has no view. currentAdItem and loadingView persist across binds
 * so that a repeat bind of the same ready ad is skipped, and only a later bind swaps the loading
 * overlay for the ad.
 */
package com.melvadex.syrotro.biz.video.viewholder

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ad.VideoAdManager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.ad.ExpressAdItem

/**
 * 广告视图ViewHolder
 */
class ExpressAdViewHolder(
    itemView: View, 
    private val adManager: VideoAdManager
) : ViewHolder(itemView) {
    
    companion object {
        private const val TAG = "ExpressAdViewHolder"
    }
    
    /**
     * The item view must be a FrameLayout, since any other type makes this cast throw.
     */
    private val container: FrameLayout = itemView as FrameLayout
    private var currentAdItem: ExpressAdItem? = null
    /**
     * Last loading overlay added. It is never cleared, but once removeAllViews detaches it its
     * parent becomes null, which the skip check in bind depends on.
     */
    private var loadingView: View? = null
    
    init {
        // 设置全屏布局参数
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.black))
    }
    
    /**
     * A null list, an out-of-range position or a non-ad item returns early and leaves the current
     * content untouched.
     */
    override fun bind(items: List<Item>?, position: Int) {
        if (items == null || position < 0 || position >= items.size) {
            return
        }
        
        val item = items[position]
        if (item !is ExpressAdItem) {
            return
        }
        
        // A rebind of the same adId is skipped only when the item is ready and no loading overlay
        // is attached. While the overlay is still showing, the same ad is bound again so the ad
        // can replace it.
        Log.d(TAG, "绑定广告ViewHolder: position=$position, adId=${item.adId}, isReady=${item.isReady()}")
        
        // 如果是同一个广告且已就绪，避免重复绑定
        if (currentAdItem?.adId == item.adId && item.isReady() && loadingView?.parent == null) {
            Log.d(TAG, "同一个广告且已就绪，跳过绑定")
            return
        }
        
        currentAdItem = item
        // Clears the previous ad, loading or error view, so after this bind the container holds
        // exactly one of them.
        container.removeAllViews()
        
        // 尝试绑定广告
        if (adManager.bindAdToItem(item)) {
            // 广告已加载完成，立即显示
            showAd(item.expressAd!!)
        } else {
            // 广告还在加载中，显示加载状态
            showLoading()
        }
    }
    
    /**
     * Null until an ExpressAdItem has been bound.
     */
    override fun getBindingItem(): Item? {
        return currentAdItem
    }

    
    /**
     * 显示广告
     */
    private fun showAd(ad: TTNativeExpressAd) {
        // A View can have only one parent, so the ad view is detached from any previous parent
        // before addView, which would otherwise throw.
        val adView = ad.expressAdView
        if (adView != null) {
            // 从父容器中移除（防止已经有父容器）
            (adView.parent as? ViewGroup)?.removeView(adView)
            
            // 确保广告视图填满父容器
            adView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            
            container.addView(adView)
            Log.d(TAG, "广告展示成功")
        } else {
            Log.e(TAG, "expressAdView为空")
            // Reached when the ad object exists but has no view, so the page shows a text message
            // instead of staying blank.
            showError()
        }
    }

    
    /**
     * 显示错误状态
     */
    private fun showError() {
        val errorView = TextView(container.context).apply {
            text = "广告加载失败"
            setTextColor(ContextCompat.getColor(context, R.color.white))
            textSize = 14f
            gravity = android.view.Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        
        container.addView(errorView)
    }
    
    /**
     * 显示加载状态
     */
    private fun showLoading() {
        // Opaque black overlay the size of the container, so nothing behind it shows through.
        val loadingContainer = FrameLayout(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        }
        
        val progressBar = ProgressBar(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER
            )
        }
        
        val loadingText = TextView(container.context).apply {
            text = "广告加载中..."
            setTextColor(ContextCompat.getColor(context, R.color.white))
            textSize = 14f
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER
            ).apply {
                // Pushes the text 80dp below the centred spinner. At a density of 3.0 that is 240
                // px.
                topMargin = (80 * resources.displayMetrics.density).toInt()
            }
        }
        
        loadingContainer.addView(progressBar)
        loadingContainer.addView(loadingText)
        // The overlay stays until the next bind calls removeAllViews. Nothing in this class swaps
        // it for the ad on its own.
        container.addView(loadingContainer)
        
        // 保存加载视图引用
        loadingView = loadingContainer
    }
    

}
