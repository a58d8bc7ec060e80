/*
 * Shows a paged list of feedback items of one type, taken from the "feedback_type" argument, and
 * opens a detail screen when an item is tapped. initData must run first: it gets the
 * ServiceViewModel, sets up the list, pull-to-refresh and the scroll listener, then loads page 1.
 * Loaded pages accumulate in feedbackItems, and each successful load hands a copy of it to the
 * adapter. The page, isLoading and hasMore fields are shared by the scroll listener, loadMore and
 * refresh, and together they decide when the next page is requested.
 */
package com.melvadex.syrotro.biz.feedback

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.FeedbackItem
import com.melvadex.syrotro.databinding.FragmentFeedbackListBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.viewmodel.ServiceViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ListFragment : BaseFragment<FragmentFeedbackListBinding>() {
    private lateinit var serviceViewModel: ServiceViewModel

    private var feedbackType: String = ""
    /**
     * The 1-based number of the last page requested. loadMore advances it before fetching, and a
     * failed load rolls it back.
     */
    private var page = 1
    private val pageSize = 20
    private var isLoading = false
    /**
     * Becomes false once a page returns fewer than pageSize items, which stops further load-more
     * requests.
     */
    private var hasMore = true
    /**
     * Holds the job of the current load-more request so that refresh can cancel it.
     */
    private var loadMoreJob: Job? = null
    private lateinit var adapter: FeedBackLsit_Adapter
    /**
     * Holds all items loaded so far across pages.
     */
    private val feedbackItems = mutableListOf<FeedbackItem>()

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFeedbackListBinding {
        return FragmentFeedbackListBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // A missing argument gives an empty type string, which is sent with the request unchanged.
        feedbackType = arguments?.getString("feedback_type") ?: ""

        // The ViewModel is scoped to the activity, so fragments in the same activity share one
        // instance.
        serviceViewModel = ViewModelProvider(requireActivity())[ServiceViewModel::class.java]
        serviceViewModel.init(requireContext())

        initRecyclerView()
        initSwipeRefresh()
        setupLoadMore()

        loadFeedbackList(true)
    }


    private fun initRecyclerView() {
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        // Tapping an item opens FeedBackDetailActivity with the item under the "data" extra.
        adapter = FeedBackLsit_Adapter(
            onItemClick = { item ->
                val intent = Intent(requireContext(), FeedBackDetailActivity::class.java)
                intent.putExtra("data", item)
                startActivity(intent)
            },
            context = requireContext()
        )

        binding.rv.adapter = adapter
    }

    private fun initSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            refresh()
        }
    }

    private fun setupLoadMore() {
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls are checked. The next page is requested once the last
                // visible position is within three of the end; for example, position 17 of 20
                // items qualifies because 17 >= 20 - 3.
                if (dy > 0) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    layoutManager?.let {
                        val lastVisibleItem = it.findLastVisibleItemPosition()
                        val totalItemCount = it.itemCount

                        if (!isLoading && hasMore && lastVisibleItem >= totalItemCount - 3) {
                            loadMore()
                        }
                    }
                }
            }
        })
    }

    private fun loadFeedbackList(isRefresh: Boolean) {
        // Each call launches a new collection on the fragment's lifecycle scope. For load-more
        // calls, the Job is kept in loadMoreJob so that refresh can cancel it.
        lifecycleScope.launch {
            serviceViewModel.feedbacklist(feedbackType, page, pageSize)
                .collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            val data = result.data
                            // A full page means more items may follow. With pageSize 20, a page of
                            // 20 keeps hasMore true, while a page of 12 sets it false.
                            hasMore = data.list.size >= pageSize

                            // A refresh replaces the collected items and stops the spinner. A
                            // load-more appends its items and clears isLoading so the next page
                            // can be requested.
                            if (isRefresh) {
                                feedbackItems.clear()
                                feedbackItems.addAll(data.list)
                                updateList(feedbackItems.toList())
                                binding.swipeRefresh.isRefreshing = false
                            } else {
                                feedbackItems.addAll(data.list)
                                updateList(feedbackItems.toList())
                                isLoading = false
                            }
                        }
                        is NetworkResult.Error -> {
                            // A failed refresh shows the empty view in place of the list.
                            if (isRefresh) {
                                showEmptyView(true)
                                binding.swipeRefresh.isRefreshing = false
                            } else {
                                // Roll back the page that failed to load
                                page--
                                isLoading = false
                            }
                        }
                        is NetworkResult.Loading -> {
                        }
                    }
                }
        }.also { if (!isRefresh) loadMoreJob = it }
    }

    private fun loadMore() {
        // Ignores scroll events that arrive while a page is loading or after the last page.
        if (!hasMore || isLoading) return

        // The page is advanced before the request so that loadFeedbackList fetches the next page.
        page++
        isLoading = true
        loadFeedbackList(false)
    }

    private fun refresh() {
        // Any load-more still running is cancelled first so its result cannot be appended to the
        // reset list. isLoading is cleared because that job will no longer reset it.
        loadMoreJob?.cancel()
        loadMoreJob = null
        isLoading = false
        page = 1
        hasMore = true
        feedbackItems.clear()
        loadFeedbackList(true)
    }

    fun updateList(list: List<FeedbackItem>) {
        // An empty list on page 1 shows the empty view and does not pass the list to the adapter.
        // Otherwise the list is shown and handed to the adapter.
        if (list.isEmpty() && page == 1) {
            showEmptyView(true)
            return
        }

        showEmptyView(false)
        adapter.submitList(list)
    }

    fun showEmptyView(show: Boolean) {
        // The view bound as visibility and the list are set to opposite states, so exactly one of
        // them is shown.
        binding.visibility.visibility = if (show) View.VISIBLE else View.GONE
        binding.rv.visibility = if (show) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Stores the type under the same "feedback_type" key that initData reads back.
         */
        fun newInstance(feedbackType: String): ListFragment {
            val fragment = ListFragment()
            val args = Bundle().apply {
                putString("feedback_type", feedbackType)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
