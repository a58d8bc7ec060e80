/*
 * Shows four horizontal hot-search cards and fills each one from its own metadata request.
 * initData builds the view model, seeds the adapter with four empty categories, and only then
 * starts the fetches, so categoryAdapter exists before any collector writes to it. Each
 * HotCategoryCollector pushes one successful result into the card at its fixed index, which
 * matches the order of the titles.
 */
package com.melvadex.syrotro.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.provider2.Category
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.DisplayUtils
import com.melvadex.syrotro.adapter.CategoryAdapter
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.databinding.FragmentHotBinding
import com.melvadex.syrotro.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

class ActivateHotFragment : BaseFragment<FragmentHotBinding>() {

    lateinit var tvViewModel: HomeViewModel
    lateinit var categoryAdapter: CategoryAdapter
    /**
     * Backing list handed to CategoryAdapter; its order fixes the card indices 0 to 3 that the
     * collectors rely on.
     */
    private val categories = mutableListOf<Category>()
    override fun initData() {
        tvViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        tvViewModel.init(requireContext())

        setupHotRecycler()
        initFetch()

    }

    private fun initFetch() {

        // The four collect calls run one after another in a single coroutine, so each request
        // starts only after the previous flow completes, and all of them stop with the fragment's
        // lifecycle.
        lifecycleScope.launch {

            // 电视剧热搜
            tvViewModel.metadatatypeList("search", "teleplay").collect(
                HotCategoryCollectorZero(this@ActivateHotFragment)
            )

            // 电影热搜
            tvViewModel.metadatatypeList("search", "movie").collect(
                HotCategoryCollectorOne(this@ActivateHotFragment)
            )

            // 综艺热搜
            tvViewModel.metadatatypeList("search", "variety").collect(
                HotCategoryCollectorTwo(this@ActivateHotFragment)
            )

            // 动漫热搜
            tvViewModel.metadatatypeList("search", "animation").collect(
                HotCategoryCollectorThree(this@ActivateHotFragment)
            )
        }

    }

    private fun setupHotRecycler() {

        val items = listOf(
            "电视剧热榜",
            "电影热榜",
            "综艺热榜",
            "动漫热榜",
        )

        // 颜色池，可循环使用
        val colorPool = listOf(
            R.drawable.bg_category_header_tv,
            R.drawable.bg_category_header_tv,
            R.drawable.bg_category_header_tv,
            R.drawable.bg_category_header_tv,
        )

        val rv = binding.rvCategories


        // Cleared first so that running the setup again does not append duplicate cards.
        categories.clear()
        items.forEachIndexed { index, title ->
            val cardColor = colorPool[index % colorPool.size] // 循环颜色
            categories.add(
                Category(
                    title = title,
                    items = emptyList(), // 初始为空
                    cardColorRes = cardColor
                )
            )
        }

        // 初始化适配器并设置给 RecyclerView
        categoryAdapter = CategoryAdapter(categories)
        rv.adapter = categoryAdapter

        rv.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        rv.setHasFixedSize(false)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                parent.getChildAdapterPosition(view)
                // Half of 8dp goes on every side of each item, so two neighbours sit a full 8dp
                // apart while the outer edges get 4dp.
                val spacing = DisplayUtils.dpToPx(requireContext(), 8f) / 2
                outRect.left = spacing
                outRect.right = spacing
                outRect.top = spacing
                outRect.bottom = spacing
            }
        })
    }

    override fun initBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentHotBinding {

        return FragmentHotBinding.inflate(inflater, container, false)

    }

}
