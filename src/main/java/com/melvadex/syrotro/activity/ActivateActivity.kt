/*
 * initData reads the hot word and sets up the history list, keyword grid and both fragments, then
 * starts two collections that fill the lists. Every search path except the AI row ends in
 * search(). That method opens WebActivity with a new UUID, reports a "search" event carrying the
 * same UUID, and closes this page. The text watcher switches between the suggestion panel and the
 * two typed-query rows.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.activity2.WebActivity
import com.melvadex.syrotro.adapter.ActivateAdapter
import com.melvadex.syrotro.adapter.GuessKeywordAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.ai.AISearchActivity
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.databinding.ActivityActivateBinding
import com.melvadex.syrotro.fragment.ActivateHotFragment
import com.melvadex.syrotro.fragment.ActivateTvFragment
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.room.ViewModelFactory
import com.melvadex.syrotro.viewmodel.HistoryViewModel
import com.melvadex.syrotro.viewmodel.HomeViewModel
import com.syrotro.utils.DeviceInfoUtils
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The search page, opened from the search bars of the home and news tabs and from the browser's
 * address bar. The hot word those pass as "FIRST_KEYWORD" is the input's hint and is searched when
 * the input is left empty. While typing, two rows offer an AI search and a web search; otherwise the
 * page shows the recent web history, the guessed keywords and the hot and category fragments.
 */
class ActivateActivity : BaseActivity<ActivityActivateBinding>() {

    private lateinit var historyViewModel: HistoryViewModel
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var historyAdapter: ActivateAdapter
    private lateinit var keywordAdapter: GuessKeywordAdapter
    private var firstKeyword: String? = null

    override fun initBinding(): ActivityActivateBinding = ActivityActivateBinding.inflate(layoutInflater)

    override fun initData() {
        firstKeyword = intent.getStringExtra("FIRST_KEYWORD")
        // Without the extra, the hint is empty. An empty input then gives currentQuery() "", and
        // search() does nothing.
        binding.etSearch.hint = firstKeyword ?: ""

        // The history view model is built through ViewModelFactory(this), while the home one uses
        // the default factory. homeViewModel.init runs before getHotWordList is collected below.
        historyViewModel = ViewModelProvider(this, ViewModelFactory(this))[HistoryViewModel::class.java]
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        homeViewModel.init(this)

        // Tapping a row opens its URL and closes the search page. A long press asks the view model
        // to delete that entry and returns true.
        historyAdapter = ActivateAdapter(
            onItemClick = { item ->
                WebActivity.startWithUrl(this, item.url)
                finish()
            },
            onItemLongClick = { item ->
                historyViewModel.deleteHistory(item)
                true
            }
        )
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.historyRecyclerView.adapter = historyAdapter

        keywordAdapter = GuessKeywordAdapter { keyword -> search(keyword) }
        binding.rvKeywords.layoutManager = GridLayoutManager(this, 2)
        binding.rvKeywords.adapter = keywordAdapter

        // Both containers are filled in a single transaction with one commit.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, ActivateHotFragment())
            .replace(binding.flContentContainer.id, ActivateTvFragment())
            .commit()

        setupListeners()

        // Each flow is collected in its own coroutine because collect suspends. In one coroutine,
        // the hot-word collection would wait for the history flow to end.
        lifecycleScope.launch {
            historyViewModel.recent5History.collect { historyAdapter.submitList(it) }
        }
        lifecycleScope.launch {
            // Only Success results change the UI. Errors and other states leave the keyword grid
            // and its title untouched.
            homeViewModel.getHotWordList().collect { result ->
                if (result is NetworkResult.Success) {
                    val words = result.data.map { it.keyWord }
                    keywordAdapter.setKeywords(words, firstKeyword)
                    // With no hot words, the guess title is hidden.
                    binding.guessTitleLayout.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun setupListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivClear.setOnClickListener { binding.etSearch.setText("") }
        binding.tvSearchBtn.setOnClickListener { search(currentQuery()) }
        // Returning false for other IME actions leaves them to the editor's default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(currentQuery())
                true
            } else {
                false
            }
        }
        // Runs after every edit on the trimmed text. Input made only of spaces counts as empty, so
        // the history panel stays visible and the clear icon stays hidden.
        binding.etSearch.doAfterTextChanged { text ->
            val input = text?.toString()?.trim().orEmpty()
            val typing = input.isNotEmpty()
            binding.ivClear.visibility = if (typing) View.VISIBLE else View.GONE
            binding.layoutSearch.visibility = if (typing) View.VISIBLE else View.GONE
            binding.searchContainer.visibility = if (typing) View.GONE else View.VISIBLE
            binding.itemAiSearch.text = "AI搜索：$input"
            binding.itemBingSearch.text = "搜索：$input"
        }
        // This row is visible only while something is typed, so currentQuery() yields the typed
        // text here. Unlike search(), this path sends no report.
        binding.itemAiSearch.setOnClickListener {
            startActivity(Intent(this, AISearchActivity::class.java).putExtra("KEYWORD", currentQuery()))
            finish()
        }
        binding.itemBingSearch.setOnClickListener { search(currentQuery()) }
    }

    // The typed text, or the hot word shown as the hint when nothing is typed.
    private fun currentQuery(): String {
        val input = binding.etSearch.text.toString().trim()
        return if (input.isNotEmpty()) input else firstKeyword.orEmpty()
    }

    private fun search(query: String) {
        // With nothing typed and no hot word, the query is blank: nothing opens and nothing is
        // reported.
        if (query.isBlank()) return
        // The same random UUID goes to WebActivity and into the event's uuid param.
        val uuid = UUID.randomUUID().toString()
        WebActivity.startFromSearch(this, query, uuid)
        val reportEvent = ReportEvent("search")
        reportEvent.params["type"] = "search"
        reportEvent.params["deviceId"] = DeviceInfoUtils.getDeviceId(this)
        reportEvent.params["content"] = query
        reportEvent.params["uuid"] = uuid
        DataReport.reportEvent(reportEvent)
        // Finishing removes this page, so back from the results does not return here.
        finish()
    }
}
