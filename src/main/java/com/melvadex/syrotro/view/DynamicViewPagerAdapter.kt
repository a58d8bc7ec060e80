/*
 * Supplies the pages of a ViewPager2 from a list of middle-page configs plus an optional game
 * config. The pages run home first, then the middle pages, then the game page when a game config
 * exists, and mine last. createFragment and getPageTitle use the same position rules, so for the
 * same data a tab label and its fragment describe the same slot. updateData swaps both inputs and
 * bumps a version counter that getItemId packs into every id except position 0's, so containsItem
 * rejects ids from earlier data and those fragments are rebuilt.
 */
package com.melvadex.syrotro.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melvadex.syrotro.biz.ai.AiLoungeFragment
import com.melvadex.syrotro.data.MiddlePageConfigData
import com.melvadex.syrotro.fragment.CoinProductFragment
import com.melvadex.syrotro.fragment.GameFragment
import com.melvadex.syrotro.fragment.TabHomeFragment
import com.melvadex.syrotro.fragment.TabMediaFragment
import com.melvadex.syrotro.fragment.TabMineFragment
import com.melvadex.syrotro.fragment.TabNewsFragment
import com.melvadex.syrotro.fragment.WebFragment

/**
 * 动态ViewPager适配器
 * 根据配置动态创建Tab页面
 * 首页、我的是固定页面，游戏页面在有游戏配置时显示，中间的是动态配置的页面
 */
class DynamicViewPagerAdapter(
    fragment: Fragment,
    var middlePages: List<MiddlePageConfigData>,
    gameConfig: MiddlePageConfigData? = null
) : FragmentStateAdapter(fragment) {

    /**
     * Can be replaced from outside only through updateData.
     */
    var gameConfig: MiddlePageConfigData? = gameConfig
        private set

    /**
     * Bumped by updateData so item ids from earlier data no longer match.
     */
    private var dataVersion = 0L

    /**
     * Example: three middle pages with a game config give 2 + 3 + 1 = 6 pages; without it, 5.
     */
    override fun getItemCount(): Int = 2 + middlePages.size + (if (gameConfig != null) 1 else 0) // 首页 + 动态中间页面数量 + 游戏 + 我的

    override fun createFragment(position: Int): Fragment {
        val totalPages = itemCount
        val hasGame = gameConfig != null
        return when {
            // 首页（第一个位置）
            position == 0 -> TabHomeFragment()
            // 游戏（倒数第二个位置）
            hasGame && position == totalPages - 2 -> {
                // 游戏页面
                val games = gameConfig!!.linkList
                // A non-empty link list opens the game page; a null or empty one falls back to
                // loading the config's single link in a web page.
                if (!games.isNullOrEmpty()) {
                    GameFragment.newInstance(games)
                } else {
                    WebFragment.newInstance(gameConfig!!.link)
                }
            }
            // 我的（最后一个位置）
            position == totalPages - 1 -> TabMineFragment()
            // 动态中间页面
            position - 1 < middlePages.size -> {
                // Reached only for positions not claimed above. With 3 middle pages and a game (6
                // pages), positions 1..3 map to middlePages[0..2], 4 is the game and 5 is mine.
                val dynamicIndex = position - 1
                val pageConfig = middlePages[dynamicIndex]
                // Matching is on the exact name string, so any name not listed becomes a web page.
                when (pageConfig.name) {
                    "资讯" -> TabNewsFragment()
                    "视频" -> TabMediaFragment()
                    "金币" -> CoinProductFragment()
                    "小尺AI" -> AiLoungeFragment()
                    else -> {
                        // 其他页面使用WebFragment加载对应链接
                        WebFragment.newInstance(pageConfig.link)
                    }
                }
            }
            // 默认情况
            else -> TabHomeFragment()
        }
    }

    /**
     * 获取页面标题
     * @param position 位置索引
     * @return 页面标题
     */
    fun getPageTitle(position: Int): String {
        val totalPages = itemCount
        val hasGame = gameConfig != null
        return when {
            position == 0 -> "首页"
            // Tested before the last-position check, as in createFragment, so the game slot sits
            // just before mine.
            hasGame && position == totalPages - 2 -> "游戏" // 独立游戏Tab
            position == totalPages - 1 -> "我的"
            position - 1 < middlePages.size -> middlePages[position - 1].name
            else -> "首页"
        }
    }

    /**
     * 检查是否有游戏配置
     */
    fun hasGameConfig(): Boolean = gameConfig != null

    // Position 0 is always TabHomeFragment, so it keeps id 0 and survives updateData.
    override fun getItemId(position: Int): Long =
        if (position == 0) 0L else (dataVersion shl 32) or position.toLong()

    /**
     * Accepts id 0, and ids whose high 32 bits equal the current dataVersion and whose low 32 bits
     * are a position from 1 to itemCount - 1. Example: after one updateData the version is 1, so
     * an old id of 3 (version 0) is rejected while (1 shl 32) or 3 is kept.
     */
    override fun containsItem(itemId: Long): Boolean =
        itemId == 0L || ((itemId ushr 32) == dataVersion && (itemId and 0xFFFFFFFFL) in 1 until itemCount)

    /**
     * 更新数据
     */
    fun updateData(newMiddlePages: List<MiddlePageConfigData>, newGameConfig: MiddlePageConfigData?) {
        middlePages = newMiddlePages
        gameConfig = newGameConfig
        // Bumped before notifyDataSetChanged so that, during the refresh, the adapter sees new ids
        // for every position but 0.
        dataVersion++
        notifyDataSetChanged()
    }
}
