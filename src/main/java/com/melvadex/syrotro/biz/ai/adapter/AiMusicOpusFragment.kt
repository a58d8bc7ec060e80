/*
 * Loads the chosen tab's works page by page into AiMusicOpusAdapter. onViewCreated resets current
 * to 1 and loads the first page, and the adapter's load-more callback loads each later one.
 * current is the shared state here: it names the page to request, and it moves on only after a
 * successful load.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.adapter.AiMusicOpusAdapter
import com.melvadex.syrotro.biz.ai.AiViewModel
import com.melvadex.syrotro.data.AiMusicOpusData
import com.melvadex.syrotro.data.AiMusicOpusList
import com.melvadex.syrotro.network.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * One tab of the music works dialog: type "1" lists the user's music creations (drafts), type "2" the user's music.
 * Pages of 20 load as the list scrolls; choosing a work hands it to the listener set with setResetData.
 */
class AiMusicOpusFragment : Fragment() {

    companion object {
        private const val ARG_TYPE = "type"
        private const val PAGE_SIZE = 20

        /**
         * The tab type travels in the arguments bundle so that pageFlow can read it later.
         */
        fun newInstance(type: String): AiMusicOpusFragment = AiMusicOpusFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }

    private val adapter = AiMusicOpusAdapter()
    private var resetData: ((AiMusicOpusData) -> Unit)? = null
    private var current = 1
    private lateinit var viewModel: AiViewModel

    fun setResetData(listener: (AiMusicOpusData) -> Unit) {
        resetData = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@AiMusicOpusFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and is initialised each time the view is
        // created.
        viewModel = ViewModelProvider(this).get(AiViewModel::class.java).also { it.init(requireContext()) }
        // A tap hands the item at that position to the listener; with no listener set, nothing
        // happens.
        adapter.setOnItemClickListener { _, _, position ->
            resetData?.invoke(adapter.data[position])
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
        current = 1
        loadPage()
    }

    private fun pageFlow(): Flow<NetworkResult<AiMusicOpusList>> =
        if (arguments?.getString(ARG_TYPE) == "2") {
            viewModel.getUserMusicId(current, PAGE_SIZE)
        } else {
            viewModel.getMusicOpus(current, PAGE_SIZE, "music")
        }

    private fun loadPage() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            pageFlow().collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        val records = result.data.records
                        // Page 1 replaces the list and later pages append to it. Example: 20
                        // records on page 1 fill the list, current becomes 2 and load-more stays
                        // open; 7 records on page 2 are appended and load-more ends.
                        if (current == 1) adapter.setList(records) else adapter.addData(records)
                        // An error skips this step, so a retried load asks for the same page
                        // again.
                        current++
                        if (records.size < PAGE_SIZE) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                    is NetworkResult.Error -> adapter.loadMoreModule.loadMoreFail()
                    is NetworkResult.Loading -> {}
                }
            }
        }
    }
}
