/*
 * Runs an AI chat screen made of a message list with an input bar, plus a start-side drawer that
 * lists past chat sessions. initData wires it up in a fixed order: window insets, the two view
 * models, the chat list, the drawer, the click handlers, the history list, the flow observers,
 * then the first history load and the question load. Sending text goes through addMessage. If
 * currentSession is set, it appends a pending reply row and calls sendChatMessage after 500 ms;
 * otherwise it asks createNewSession to make a session first. The drawer's refresh, paging,
 * rename, delete and selection calls go to viewModel, whose flows are handed to collector objects
 * that receive this fragment. The fields here are public, so that code holding the fragment can
 * read and change them.
 */
package com.melvadex.syrotro.biz.ai

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.syrotro.utils.AiRecyclerItemOffsets
import com.syrotro.utils.BackgroundUtils
import com.melvadex.syrotro.R
import com.melvadex.syrotro.activity2.ThemeManager
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.data.AiSessionData
import com.melvadex.syrotro.databinding.FragmentAiHomeBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.dialog.RenameDialogFragment
import com.melvadex.syrotro.dialog.SessionActionPopup
import com.melvadex.syrotro.network.sse.AIViewModel
import app.analytics.DebugLogger
import app.analytics.ToastHelper
import com.syrotro.utils.BusyGuard
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AiHomeFragment : BaseFragment<FragmentAiHomeBinding>() {
    /**
     * Assigned in initBinding. Any method below that touches it throws if it runs before that.
     */
    lateinit var mBinding: FragmentAiHomeBinding
    private var lastInput = ""

    lateinit var chatAdapter: ChatMessageAdapter
    /**
     * Starts with a single type-5 entry that has empty text, added in setupChatRecyclerView. In
     * this file, type 2 is used for a user row and type 1 for a pending reply row.
     */
    val chatItems = mutableListOf<AiChatData>()
    val pendingItems = mutableListOf<AiChatData>()
    
    lateinit var aiHistoryAdapter: AiHistoryAdapter
    /**
     * Created lazily and scoped to this fragment, so init(requireContext()) runs only on the first
     * access. That first access must happen while the fragment is attached, or requireContext
     * throws. In practice it first happens in observeViewModel during initData.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(AiHistoryViewModel::class.java).apply {
            init(requireContext())
        }
    }
    
    lateinit var aiViewModel: AiViewModel
    /**
     * Written fully qualified because this class and the AiViewModel above are different classes
     * whose names differ only in letter case.
     */
    lateinit var sseViewModel: com.melvadex.syrotro.network.sse.AIViewModel
    val TAG = "AiHomeFragment"
    /**
     * While this is null, addMessage cannot send directly and goes through createNewSession
     * instead. tvNewChat also reads its sessionId to decide whether a new chat is needed.
     */
    var currentSession: AiSessionData? = null
    /**
     * Kept in a field so that addMessage can switch stackFromEnd on the same manager the recycler
     * uses.
     */
    var layoutManager: LinearLayoutManager? = null

    /**
     * 创建新对话
     * @param message 消息内容
     * @param needClean 是否清空当前消息列表
     * @param isAddMessage 是否添加消息到列表
     */
    fun createNewSession(message: String,needClean: Boolean,isAddMessage: Boolean = false){
        mBinding.tvAiHomeTitle.text = "新对话"
        lifecycleScope.launch {
            aiViewModel.createSession(message,false,1).collect(
                SessionResultCollector(this@AiHomeFragment, needClean, isAddMessage, message)
            )

        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Clears focus first, then waits for the next frame to ask the input method to hide. It
        // tries the window token of the input field, then that of the focused view, then that of
        // the decor view, each with HIDE_NOT_ALWAYS. An exception thrown before the post is
        // logged, not rethrown.
        try {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            
            // 清除输入框焦点
            mBinding.etMessage.clearFocus()
            
            // 延迟隐藏键盘，确保在其他操作完成后执行
            mBinding.etMessage.post {
                // 方式1: 使用输入框的windowToken
                mBinding.etMessage.windowToken?.let { token ->
                    imm?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                
                // 方式2: 使用当前焦点的windowToken
                requireActivity().currentFocus?.let { view ->
                    view.windowToken?.let { token ->
                        imm?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
                
                // 方式3: 使用根视图的windowToken作为兜底
                requireActivity().window.decorView.windowToken?.let { token ->
                    imm?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (e: Exception) {
            DebugLogger.errorWithTag(TAG, "隐藏键盘失败: ${e.message}")
        }
    }

    override fun initData() {
        // 设置系统栏边距
        setupSystemBar()

        // ViewModelProvider returns the existing instance when one survives, so init runs again on
        // every initData call.
        aiViewModel = ViewModelProvider(this).get(AiViewModel::class.java)
        aiViewModel.init(requireContext())

        sseViewModel = ViewModelProvider(this).get(AIViewModel::class.java)
        
        // chatAdapter is assigned here. clickListener, called below, uses it directly, so this
        // call must stay ahead of that one or the lateinit access throws.
        setupChatRecyclerView()
        setupDrawerLayout()
        setupClickListeners()
        setupHistoryList()
        observeViewModel()
        loadHistoryData()
        
        // 初始化监听
        clickListener()
        getQuestion()
    }

    /**
     * 根据状态栏、输入法和导航栏的高度调整上下边距
     */
    private fun setupSystemBar() {
        // The layout's own bottom padding is captured once, outside the listener. Each inset pass
        // therefore adds to that original value rather than to the padding set by the previous
        // pass. For example, 8 plus a 48 nav bar gives 56, and with an 800 keyboard it gives 808
        // rather than 856. The top padding is simply replaced by the status bar height.
        val initialPaddingBottom = mBinding.bottomBar.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { _, insets ->
            val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val topBar = mBinding.topBar
            topBar.setPadding(topBar.paddingStart, statusBarTop, topBar.paddingEnd, topBar.paddingBottom)
            val bottomBar = mBinding.bottomBar
            // 输入法弹出时让出输入法高度，否则让出导航栏高度
            bottomBar.setPadding(
                bottomBar.paddingStart,
                bottomBar.paddingTop,
                bottomBar.paddingEnd,
                if (imeBottom > 0) initialPaddingBottom + imeBottom else initialPaddingBottom + navigationBarBottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setupChatRecyclerView() {
        // Whatever the adapter passes back goes through addMessage with isClear true. The list is
        // wiped and restarted with that text as the user row.
        chatAdapter = ChatMessageAdapter { data ->
            addMessage(data, true)
        }
        chatAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        chatItems.add(AiChatData("", 5))
        chatAdapter.setList(chatItems)
        binding.recycler.addItemDecoration(AiRecyclerItemOffsets())
        binding.recycler.adapter = chatAdapter
        layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.layoutManager = layoutManager
        setupChatScrollListener()
    }

    /**
     * 设置滚动监听，控制滚动按钮显示/隐藏
     */
    private fun setupChatScrollListener() {
        // A mutable boolean box that the scroll listener can flip. It starts false and is created
        // once per listener, so only that listener shares it.
        val loadMoreCooldown = Ref.BooleanRef()

        binding.recycler.addOnScrollListener(ChatScrollListener(loadMoreCooldown, this))

    }

    private fun setupDrawerLayout() {
        mBinding.drawerLayout.apply {
            // 设置侧边栏背景遮罩颜色
            setScrimColor(Color.parseColor("#30000000"))
            // 设置侧边栏阴影
            drawerElevation = 16f
        }
        
        // 侧边栏打开/关闭监听器
        mBinding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            // Any offset above zero re-applies the white status bar with dark font on every slide
            // frame. At zero nothing changes here, and onDrawerClosed restores the normal bar.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                if (slideOffset > 0) {
                    // 侧边栏正在滑动中，更新状态栏
                    updateStatusBarForDrawer()
                }
            }
            
            // The current session is reselected only when one exists; the refresh runs either way.
            // Opening the drawer with ivHistory already calls refreshHistory before the drawer
            // opens, so that path refreshes twice, while a swipe-open refreshes only here.
            override fun onDrawerOpened(drawerView: View) {
                // 侧边栏打开时，更新状态栏
                updateStatusBarForDrawer()
                
                // 隐藏键盘
                hideKeyboard()
                
                // 获取当前会话的 ID
                currentSession?.let { session ->
                    // 将当前会话 ID 传给 viewModel
                    viewModel.onSessionClicked(session.sessionId)
                }
                // 侧边栏打开时直接刷新历史列表
                refreshHistory()
            }
            
            // Reverts the drawer's white status bar to the transparent style set in
            // initImmersionBar.
            override fun onDrawerClosed(drawerView: View) {
                // 侧边栏关闭时，更新状态栏
                initImmersionBar()
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
    }
    
    /**
     * Session click selects the session, closes the drawer, asks viewModel for its messages (which
     * arrive through the chatMessages flow) and shows its title. Long press marks one row and
     * redraws the whole list; both popups clear that mark when dismissed. Rename passes the
     * dialog's new title to renameSession. Delete acts at once, whereas clear-all goes through a
     * second popup and then a confirmation dialog.
     */
    private fun setupHistoryList() {
        // 初始化 AiHistoryAdapter
        aiHistoryAdapter = AiHistoryAdapter(
            onSessionClick = { session ->
                // 将当前会话 ID 传给 viewModel
                viewModel.onSessionClicked(session.sessionId)
                // 关闭侧边栏
                mBinding.drawerLayout.closeDrawer(GravityCompat.START)
                // 根据session ID获取对应的聊天消息列表数据
                viewModel.getAllChatMessages(session.sessionId)
                // 更新对话标题为点击的会话标题
                mBinding.tvAiHomeTitle.text = session.title
            },
            onSessionLongClick = { view, session ->
                aiHistoryAdapter.setLongPressedSessionId(session.sessionId)
                aiHistoryAdapter.notifyDataSetChanged()
                // 显示长按操作菜单
                SessionActionPopup.show(
                    context = requireContext(),
                    anchorView = view,
                    session = session,
                    onRename = { s ->
                        RenameDialogFragment.show(childFragmentManager, s) { newTitle ->
                            // 调用ViewModel的renameSession方法进行重命名操作
                            viewModel.renameSession(s.sessionId, newTitle)
                        }
                    },
                    onDelete = { s ->
                        // 调用ViewModel的deleteSession方法删除当前会话
                        viewModel.deleteSession(s.sessionId)
                    },
                    onDismiss = {
                        aiHistoryAdapter.setLongPressedSessionId(null)
                        aiHistoryAdapter.notifyDataSetChanged()
                    }
                )
            },
            onClearAllClick = { anchorView ->
                SessionActionPopup.showClearAll(
                    context = requireContext(),
                    anchorView = anchorView,
                    onClearAll = {
                        showClearAllConfirmDialog()
                    },
                    onDismiss = {
                        aiHistoryAdapter.setLongPressedSessionId(null)
                        aiHistoryAdapter.notifyDataSetChanged()
                    }
                )
            }
        )

        // 设置历史列表的布局和适配器
        mBinding.historyDrawer.rvHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = aiHistoryAdapter
        }

        // 配置 SmartRefreshLayout 事件监听
        setupSmartRefreshLayout()
    }

    /**
     * 配置 SmartRefreshLayout，绑定刷新和加载更多事件
     */
    private fun setupSmartRefreshLayout() {
        mBinding.historyDrawer.refreshLayout.apply {
            setOnRefreshListener {
                refreshHistory()
            }
            // More history is requested only while the view model reports more data. Otherwise
            // finishLoadMoreWithNoMoreData() is called on the refresh layout.
            setOnLoadMoreListener {
                // 如果还有更多数据，则加载更多
                if (viewModel.hasMoreData()) {
                    loadMoreHistory()
                } else {
                    finishLoadMoreWithNoMoreData()
                }
            }
            // 配置刷新布局选项
            setEnableRefresh(true)
            setEnableScrollContentWhenLoaded(true)
            setEnableHeaderTranslationContent(true)
            // Lets load-more fire even when the first page does not fill the drawer.
            setEnableLoadMoreWhenContentNotFull(true)
            setEnableFooterFollowWhenNoMoreData(false)
        }
    }

    /**
     * Unlike refreshHistory, this first load does not reset the footer's no-more-data state.
     */
    private fun loadHistoryData(){
        viewModel.refresh()
    }


    private fun loadMoreHistory(){
        viewModel.loadMore()
    }

    /**
     * Each flow gets its own coroutine because collect suspends for as long as the flow keeps
     * emitting. Two collects in one launch would leave the second unobserved. These coroutines
     * stop when the view is destroyed.
     */
    private fun observeViewModel(){
        // 观察历史会话数据
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.historyItems.collect(HistoryListCollector(this@AiHomeFragment))
        }

        // 观察当前会话 ID
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.currentSessionId.collect(CurrentSessionCollector(this@AiHomeFragment))
        }

        // 观察刷新状态
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isRefreshing.collect(LoadingStateCollector(this@AiHomeFragment))
        }

        // 观察聊天数据
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.chatMessages.collect(MessageListCollector(this@AiHomeFragment))
        }

        // 观察当前会话数据
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.currentSession.collect(SessionSelectCollector(this@AiHomeFragment))
        }
    }

    /**
     * 刷新历史列表数据
     */
    private fun refreshHistory() {
        // Resets the footer first. Otherwise a no-more-data state left by an earlier load-more
        // would keep blocking paging after the refresh.
        mBinding.historyDrawer.refreshLayout.setNoMoreData(false)
        
        // 刷新数据
        viewModel.refresh()
    }

    /**
     * 显示清空所有会话确认对话框
     */
    private fun showClearAllConfirmDialog() {
        val dialog = ConfirmDialog(
            requireContext(),
            title = "删除全部对话",
            content = "确定要删除所有对话吗?"
        )
        
        // After every session is cleared, createNewSession with needClean true starts an empty
        // conversation. It passes an empty message.
        dialog.setOnConfirm {
            // 删除所有会话
            viewModel.clearAllSessions()
            // 删除全部对话后清空当前聊天对话的消息
            createNewSession("", true)
        }
        
        dialog.setOnCancel {
            dialog.dismiss()
        }
        
        dialog.show()
    }

    /**
     * White status bar with dark font, applied while the drawer is visible.
     */
    private fun updateStatusBarForDrawer() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    private fun setupClickListeners() {
        // 历史按钮点击监听器
        mBinding.ivHistory.setOnClickListener {
            if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                mBinding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                // 先刷新历史会话数据
                refreshHistory()
                // 打开侧边栏
                mBinding.drawerLayout.openDrawer(GravityCompat.START)
            }
        }
        
        // 新建对话按钮点击监听器
        mBinding.tvNewChat.setOnClickListener {
            // Taps are ignored silently while BusyGuard reports busy.
            if(BusyGuard.isBusy()){
                return@setOnClickListener
            }
            val sessionId = currentSession?.sessionId
            // A new chat starts only when there is a session id and the adapter reports normal
            // messages. Any reply still being received is stopped first. With currentSession null,
            // sessionId is null and only the toast appears.
            if(!sessionId.isNullOrEmpty() && !chatAdapter.hasNoNormalMessages()){
                sseViewModel.stopSend()
                // 创建新对话
                createNewSession("",true)
            }else{
                ToastHelper.show("已经在新对话中")
            }
        }
        
        // 网络搜索点按监听器
        mBinding.tvNetworkSearch.isSelected = true
        // Network search starts selected. Each tap flips the state and repaints the background;
        // the call at the end of this method paints the initial one.
        mBinding.tvNetworkSearch.setOnClickListener{
            mBinding.tvNetworkSearch.isSelected = !mBinding.tvNetworkSearch.isSelected
            checkSearchBg()
        }

        // 监听文本输入框的内容变化
        mBinding.ivSend.isEnabled = false
        mBinding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要处理
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不需要处理
            }

            // Any non-empty text enables send, even whitespace. The send handler trims, so "   "
            // becomes empty and nothing is sent, and the field keeps its text.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    // 没有输入文本时，禁用发送按钮
                    mBinding.ivSend.isEnabled = false
                } else {
                    // 有输入文本时，启用发送按钮
                    mBinding.ivSend.isEnabled = true
                }
            }
        })
        
        // 发送消息按钮点击监听器
        mBinding.ivSend.setOnClickListener {
            if(BusyGuard.isBusy()){
                return@setOnClickListener
            }
            val text = mBinding.etMessage.text.toString().trim()
            if (text.isNotEmpty()) {
                // 添加用户消息并清空输入框
                chatAdapter.addData(AiChatData(text, 2))
                addMessage(text,false)
                mBinding.etMessage.text?.clear()
            }
        }

        checkSearchBg()

    }

     /**
     * 添加消息到列表
     * @param message 消息内容
     * @param isClear 是否清空当前消息列表
     */
     fun addMessage(message: String, isClear: Boolean) {
        if(isClear) chatAdapter.setList(ArrayList())

        // 设置StackFromEnd属性
        layoutManager?.setStackFromEnd(true)

        if(isClear) currentSession?.title?.let { mBinding.tvAiHomeTitle.text = it }

        // 从前端添加用户消息
        if(isClear) chatAdapter.addData(AiChatData(message, 2))

        currentSession?.let { session ->
            // 从前端添加接收消息
            chatAdapter.addData(AiChatData("", 1, message = message))
            mBinding.recycler.smoothScrollToPosition(chatAdapter.itemCount - 1)
             // The delay runs on the recycler's handler, while the send itself runs in the
             // fragment's lifecycleScope.
             mBinding.recycler.postDelayed({
                lifecycleScope.launch {
                    sendChatMessage(this@AiHomeFragment, session, message)
                }
            },500)
        } ?: createNewSession(message,isClear,true) // 创建新对话
    }

    /**
     * 是否开启联网搜索 设置背景
     */
     fun checkSearchBg() {
        // Both states use 12 corner radii; only the fill color differs with selection.
        if (mBinding.tvNetworkSearch.isSelected) {
            BackgroundUtils.applyBackground(
                mBinding.tvNetworkSearch, BackgroundUtils.cornerRadius(
                    Color.parseColor("#F0F8FF")
                ).withCorners(BackgroundUtils.radius(12))
            )
        } else {
            BackgroundUtils.applyBackground(
                mBinding.tvNetworkSearch,
                BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(), R.color.c_bg_1))
                    .withCorners(BackgroundUtils.radius(12))
            )
        }
    }

     /**
      * The reset button always works on the last entry, whatever position was tapped. That entry's
      * message is reused, the entry is removed, and addMessage with isClear false appends a fresh
      * pending row and sends again. For example, [placeholder, user "hi", reply "hi"] becomes
      * [placeholder, user "hi", new reply "hi"].
      */
     fun clickListener(){
        chatAdapter.addChildClickViewIds(R.id.iv_reset)
        chatAdapter.setOnItemChildClickListener{adapter, view, position ->
            when (view.id) {
                R.id.iv_reset -> {
                    sseViewModel.stopSend()
                    val message = chatAdapter.data.last().message
                    chatAdapter.remove(chatAdapter.data.last())
                    addMessage(message,false)
                }
            }

        }
        BackgroundUtils.applyBackground(binding.viewGoTop,
            BackgroundUtils.cornerRadius(ContextCompat.getColor(requireContext(),R.color.eight_zero_percent_FFFFFF)).withCorners(BackgroundUtils.cornerRadii(22,22,22,22)))
        // Scrolls to the last position in the chat list.
        binding.viewGoTop.setOnClickListener {
            binding.recycler.smoothScrollToPosition(chatAdapter.itemCount - 1)
        }
    }

     fun getQuestion() {
        // loadQuestions runs with this fragment inside the fragment's lifecycleScope, so it is
        // cancelled when the fragment is destroyed. Nothing here waits for its result.
        lifecycleScope.launch {
            async {
                loadQuestions(this@AiHomeFragment)
            }
        }
    }

    override fun initBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAiHomeBinding {
        // The binding is stored in mBinding before it is returned. Inflating with attachToParent
        // false leaves attaching to the fragment machinery.
        mBinding = FragmentAiHomeBinding.inflate(inflater, container, false)
        return mBinding

    }

    /**
     * The status bar is transparent and does not reserve space; setupSystemBar pads topBar
     * instead. The font is dark unless night mode is active. onDrawerClosed calls this to undo
     * updateStatusBarForDrawer.
     */
    override fun initImmersionBar() {
        // Fragment 中初始化沉浸式状态栏，fitsSystemWindows 设为 false
        ImmersionBar.with(this, false)
            .fitsSystemWindows(false, R.color.white)  // 不留出状态栏空白
            .statusBarColor(android.R.color.transparent)  // 状态栏背景色透明
            .navigationBarColor(R.color.layout_bg)

            .statusBarDarkFont(!ThemeManager.isNightModeActive())
            .init()

    }

    override fun onResume() {
        super.onResume()
    }

}
