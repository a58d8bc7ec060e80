/*
 * Hosts an AI search screen where a keyword from the fragment arguments, or one typed into the
 * search bar, starts a streamed search whose results fill a chat-style list. performSearch hides
 * the keyboard and hands over to aiSearch. aiSearch resets chatItems, sources and currentAnswer,
 * shows a loading row and collects the view model's stream into an SseCollector. That collector
 * changes the public chatItems, sources, currentAnswer and searchAdapter fields directly, so those
 * fields are the state the two classes share. A new search cancels the previous collection job
 * before clearing the list, and the sources gathered by the stream back the bottom sheet opened
 * from the list.
 */
package com.melvadex.syrotro.biz.ai

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallaren.afm.markdown.widget.PrinterMarkDownTextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.ai.adapter.AISearchAdapter
import com.melvadex.syrotro.common.datareport.DataReport
import com.melvadex.syrotro.common.datareport.ReportEvent
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.ai.Source
import com.melvadex.syrotro.databinding.FragmentAiSearchBinding
import com.melvadex.syrotro.network.sse.AIViewModel
import com.syrotro.utils.BackgroundUtils
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.view.CustomSearchBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.UUID

class AiSearchFragment : BaseFragment<FragmentAiSearchBinding>() {

    /**
     * Created in initData, so aiSearch, which calls it, can only run after initData has started.
     */
    private lateinit var viewModel: AIViewModel
    /**
     * Job of the running stream collection, kept so the next aiSearch can cancel it before the
     * shared list is reset.
     */
    private var searchJob: Job? = null
    /**
     * Assigned in setupRecyclerView, and SseCollector reads it to push list changes, so it must be
     * set before any search runs.
     */
    lateinit var searchAdapter: AISearchAdapter
    /**
     * Initial keyword from the arguments, and the fallback query when the search bar is submitted
     * with blank text.
     */
    var keyword: String? = null
    /**
     * Answer row (item type 3) being filled by the stream. It is null until the first content
     * chunk of a search arrives, and aiSearch resets it, which is how SseCollector tells a first
     * chunk from a later one.
     */
    var currentAnswer: AiChatData? = null

    // Data
    val chatItems = mutableListOf<AiChatData>()
    /**
     * Source entries appended by SseCollector for the current search, cleared at the start of each
     * search and handed to the source bottom sheet.
     */
    val sources = mutableListOf<Source>()

    companion object {
        // Stores keyword under the "keyword" argument key that onCreate reads back; a null keyword
        // is stored as is and leads to no automatic search.
        fun newInstance(keyword: String?): AiSearchFragment {
            val fragment = AiSearchFragment()
            val args = Bundle()
            args.putString("keyword", keyword)
            fragment.arguments = args
            return fragment
        }
    }

    // 供 SseCollector 访问受保护的 binding
    fun searchBinding(): FragmentAiSearchBinding = binding

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAiSearchBinding {
        return FragmentAiSearchBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(AIViewModel::class.java)

        // The adapter must exist before the automatic search below, because aiSearch calls setList
        // on it straight away.
        setupRecyclerView()
        setupCustomSearchBar()
        setupStatusBarInsets()
        InputUtils.bindHideKeyboardOnClickFragment(
            this,
            binding.customSearchBar.findViewById<EditText>(R.id.edit_text),
            binding.root
        )

        Log.d("AiSearchFragment", "初始关键词: $keyword")

        // 有关键词时自动执行搜索
        val currentKeyword = keyword
        // A null or blank keyword leaves the list empty and starts no stream.
        if (!currentKeyword.isNullOrBlank()) {
            performSearch(currentKeyword)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave keyword null, which turns off the automatic search and lets
        // onResume focus the input.
        arguments?.let {
            keyword = it.getString("keyword")
        }
    }

    override fun onResume() {
        super.onResume()
        // 无初始关键词时自动聚焦搜索框
        if (TextUtils.isEmpty(keyword)) {
            // TextUtils.isEmpty is true for null or "", so a screen opened without a keyword gets
            // focus on every resume. The work is posted so focus and the soft-input request happen
            // after the search bar is laid out, and SHOW_IMPLICIT asks for the keyboard without
            // forcing it.
            binding.customSearchBar.post {
                binding.customSearchBar.focusEditText()
                val imm =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    binding.customSearchBar.findViewById(R.id.edit_text),
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }
    }

    /**
     * 执行搜索
     */
    fun performSearch(keyword: String) {
        Log.d("AiSearchFragment", "执行搜索: $keyword")
        // 1. 隐藏键盘
        hideKeyboard()

        // 2. 执行搜索
        aiSearch(keyword)
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Failures while looking up the views or the input service are logged and swallowed, so
        // performSearch still goes on to start the search.
        try {
            val searchBar = binding.customSearchBar
            val editText = searchBar.findViewById<EditText>(R.id.edit_text)
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            // 尝试多种方法隐藏键盘
            editText.clearFocus()

            // 方法1：隐藏输入法
            editText.post {
                // Deferred to the next frame, after clearFocus has taken effect. Each of the three
                // requests uses a different window token, and the last two are skipped when their
                // token is null.
                inputMethodManager?.hideSoftInputFromWindow(
                    editText.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )

                // 方法2：通过当前焦点视图隐藏输入法
                val currentFocus = requireActivity().currentFocus
                if (currentFocus != null && currentFocus.windowToken != null) {
                    inputMethodManager?.hideSoftInputFromWindow(
                        currentFocus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }

                // 方法3：通过 DecorView 的窗口令牌隐藏
                val windowToken = requireActivity().window.decorView.windowToken
                if (windowToken != null) {
                    inputMethodManager?.hideSoftInputFromWindow(
                        windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        } catch (e: Exception) {
            Log.e("AiSearchFragment", "隐藏键盘失败: ${e.message}")
        }
    }

    /**
     * 聊天列表滚动到底部
     */
    fun scrollToBottom() {
        // Posted so it runs after the adapter has applied pending list changes; it targets the
        // last index, for example position 2 for three rows, and does nothing on an empty list.
        binding.rvChatMessages.post {
            if (chatItems.isNotEmpty()) {
                val lastPosition = chatItems.size - 1
                binding.rvChatMessages.smoothScrollToPosition(lastPosition)
            }
        }
    }

    private fun aiSearch(keyword: String) {
        // 发起新一轮问题前清空上一轮
        searchJob?.cancel()
        // The old job is cancelled first so the previous stream stops feeding events into the
        // state being reset. The list is then cleared and resubmitted, which empties the screen
        // before the loading row appears.
        chatItems.clear()
        sources.clear()
        currentAnswer = null
        searchAdapter.setList(chatItems)
        // 先展示加载状态
        chatItems.add(AiChatData("", 2).apply {
            progress = 0
        })
        searchAdapter.setList(chatItems)
        // With only the loading row present, this scrolls to position 0.
        binding.rvChatMessages.post {
            if (chatItems.isNotEmpty())
                binding.rvChatMessages.smoothScrollToPosition(chatItems.size - 1)
        }

        // lifecycleScope cancels the collection when the fragment is destroyed. Each result goes
        // to a new SseCollector carrying this search's keyword for the closing row.
        searchJob = lifecycleScope.launch {
            viewModel.searchSend(null, keyword, true)
                .collect(SseCollector(this@AiSearchFragment, keyword))
        }
    }


    private fun setupCustomSearchBar() {
        val searchBar = binding.customSearchBar

        searchBar.apply {
            // 配置为搜索页面模式
            setLeftIconType(CustomSearchBar.LeftIconType.BACK)
            setInputMode(CustomSearchBar.InputMode.EDITABLE)
            setRightIconType(CustomSearchBar.RightIconType.AI)
            setScanIconVisible(false)      // 隐藏扫一扫
            setMultiWindowVisible(false)   // 隐藏多窗口
            // Only a non-blank initial keyword is shown in the field.
            keyword?.takeIf { it.isNotBlank() }?.let { setEditHitText(it) }

            // 设置左侧返回图标点击事件
            setOnLeftIconClickListener { leftIconType ->
                when (leftIconType) {
                    CustomSearchBar.LeftIconType.BACK -> {
                        //  关闭键盘
                        val editText = findViewById<EditText>(R.id.edit_text)
                        val imm = ContextCompat.getSystemService(
                            requireContext(),
                            InputMethodManager::class.java
                        )
                        // Flags 0 hides the keyboard before finish closes the whole hosting
                        // activity, not just this fragment.
                        imm?.hideSoftInputFromWindow(editText.windowToken, 0)

                        //  关闭页面
                        requireActivity().finish()
                    }

                    else -> {}
                }
            }

            // 设置带参数搜索点击事件
            setOnSearchClickListener { keyword ->
                val finalKeyword = keyword.takeIf { it.isNotBlank() } ?: this@AiSearchFragment.keyword ?: ""
                // Typed text wins and a blank field falls back to the initial keyword; for
                // example, an empty submit on a screen opened with "abc" searches "abc" again.
                // With neither, nothing is searched or reported.
                if (finalKeyword.isNotBlank()) {
                    performSearch(finalKeyword)

                    // Each submitted search gets a fresh UUID as its uuid parameter. The automatic
                    // search from initData does not pass through here and is not reported.
                    val traceId = UUID.randomUUID().toString()
                    val event = ReportEvent("ai_search")
                    event.params()["type"] = "ai_search"
                    event.params()["deviceId"] = DeviceInfoUtils.getDeviceId(requireContext())
                    event.params()["content"] = finalKeyword
                    event.params()["uuid"] = traceId
                    DataReport.reportEvent(event)
                }
            }

            // 设置右侧图标点击事件
            setOnRightIconClickListener { rightIconType ->
                Log.d("AiSearchFragment", "右侧图标点击: $rightIconType")
            }
            // 设置文本变化监听
            setOnTextChangedListener { text ->
                Log.d("AiSearchFragment", "输入变化: $text")
            }
        }

        // Rounded backgrounds for the input container and the search button, built with
        // BackgroundUtils.
        BackgroundUtils.applyBackground(
            binding.customSearchBar.getSearchContainer(),
            BackgroundUtils.radius(12)
                .cornerRadius(
                    BackgroundUtils.margin(
                        2,
                        ContextCompat.getColor(requireContext(), R.color.home_search_text_bg)
                    )
                )
        )
        BackgroundUtils.applyBackground(
            binding.customSearchBar.getSearchButton(),
            BackgroundUtils.radius(12)
                .cornerRadius(BackgroundUtils.solidColor("#E9F5FF"))
        )


    }


    private fun setupRecyclerView() {
        searchAdapter = AISearchAdapter()
        // The search action from a list row opens the source sheet, which stays closed until the
        // stream has delivered sources.
        searchAdapter.setOnSearchAction {
            showSourceBottomSheet()
        }

        binding.rvChatMessages.apply {
            adapter = searchAdapter
            val llm = LinearLayoutManager(requireContext())
            llm.stackFromEnd = false
            layoutManager = llm
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // With no view cache and a pool size of 0 for view types 1 to 4, holders of those
            // types are not kept once they leave the screen. A row that scrolls back in gets a new
            // holder bound from chatItems, which is why SseCollector keeps currentAnswer.content
            // up to date.
            setItemViewCacheSize(0)
            recycledViewPool.setMaxRecycledViews(1, 0)
            recycledViewPool.setMaxRecycledViews(2, 0)
            recycledViewPool.setMaxRecycledViews(3, 0)
            recycledViewPool.setMaxRecycledViews(4, 0)
        }

        // Passes the shared chatItems list, which is empty at this point.
        searchAdapter.setList(chatItems)
    }

    private fun setupPrintTextViewListener() {
        val pos = chatItems.indexOf(currentAnswer)
        if (pos < 0) return
        val vh = binding.rvChatMessages.findViewHolderForAdapterPosition(pos)
        if (vh?.itemViewType == 3) {
            val tv = vh.itemView.findViewById<PrinterMarkDownTextView>(R.id.tvMessage)
            tv?.setSizeChangedListener { _, _ ->
                scrollToBottom()
            }
        }
    }


    /**
     * 处理 WindowInsets，确保内容不被状态栏遮挡
     */
    private fun setupStatusBarInsets() {
        // Top padding is recomputed from a base of 10 px plus the status-bar height on each
        // dispatch, so repeated insets don't add up; for example, a 72 px status bar gives 82 px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.customSearchBar) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

            // 添加状态栏高度到 padding 中
            val basePadding = 10

            view.setPadding(
                view.paddingLeft,
                basePadding + statusBarInsets.top,
                view.paddingRight,
                view.paddingBottom
            )

            insets
        }
    }

    /**
     * 打开 AI 搜索来源 BottomSheet（带数据源）
     */
    private fun showSourceBottomSheet() {
        // Sources arrive only through ark.search.source events, so until one arrives the tap is
        // ignored.
        if (sources.isNotEmpty()) {
            val bottomSheet = AISourceFragment.newInstance(sources)
            bottomSheet.show(parentFragmentManager, "AISourceFragment")
        }
    }
}
