/*
 * Routes a load request by category. The new-drama and recommended rankings, matched by either
 * their English or Chinese key, hide the waterfall and use their own loaders. Every other category
 * goes to loadCategoryData, whose callback sets the waterfall's visibility.
 */
package com.melvadex.syrotro.fragment

import android.util.Log
import android.view.View

class LoadDataTask(private val category: String, private val fragment: HomeDramaFragment) {
    fun execute() {
        Log.d("TAG", "loadData: category=" + this.category)

        // 根据不同分类加载不同数据
        when (this.category) {
            "new", "新剧榜" -> {
                // 新剧：隐藏瀑布流
                fragment.binding.rvWaterfall.visibility = View.GONE
                fragment.loadNewDramaData()
            }

            "recommend", "推荐榜" -> {
                // 推荐：隐藏瀑布流
                fragment.binding.rvWaterfall.visibility = View.GONE
                fragment.loadRecommendData()
            }

            else -> {
                // 其他分类：使用网格+瀑布流混合显示
                // 网格显示前12条，瀑布流显示剩余数据
                // 骨架屏会在 API 返回后由 CategoryDataCallback 隐藏
                fragment.loadCategoryData(this.category)
            }
        }
    }
}
