/*
 * Builds the AI lounge screen from four parts: a star-point balance, a config-driven banner
 * carousel, a fixed row of three large agent entry cards, and a list that shows either favorite or
 * recently used agents. initData registers with EventBus and runs the setup steps in a fixed
 * order. The last of these clicks the recent tab in code, so tab listeners and the list adapter
 * must already exist by then. Network loads run in the view lifecycle's coroutine scope and write
 * to the view through loungeBinding. favoriteTab is shared state: it picks which list loads, gates
 * item clicks, and lets setAgentList drop responses meant for the other tab. onResume refreshes
 * the balance and reloads whichever tab is current.
 */
package com.melvadex.syrotro.biz.ai

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.tmall.ultraviewpager.UltraViewPager
import com.tmall.ultraviewpager.UltraViewPagerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseFragment
import com.melvadex.syrotro.biz.ai.adapter.AiAgentGridAdapter
import com.melvadex.syrotro.biz.ai.adapter.AiBannerPagerAdapter
import com.melvadex.syrotro.biz.ai.star.StarPointRechargeActivity
import com.melvadex.syrotro.biz.ai.star.StarViewModel
import com.melvadex.syrotro.data.ai.AgentItem
import com.melvadex.syrotro.data.ai.AiAgentBanner
import com.melvadex.syrotro.databinding.FragmentAiLoungeBinding
import com.melvadex.syrotro.databinding.ItemAiSmartEntityBinding
import com.melvadex.syrotro.databinding.ItemAiSmartEntityLargerBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.DeviceInfoUtils
import com.melvadex.syrotro.view.UltraViewPagerIndicator
import app.analytics.ToastHelper
import event.AgentStatusEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiLoungeFragment : BaseFragment<FragmentAiLoungeBinding>() {

    /**
     * Holds the binding made in initBinding. onDestroyView sets it to null, so any view write that
     * arrives after the view is gone does nothing through the safe calls.
     */
    private var loungeBinding: FragmentAiLoungeBinding? = null
    private lateinit var starViewModel: StarViewModel
    private var agentGridAdapter: AiAgentGridAdapter? = null
    /**
     * True means the favorites tab is selected. It starts true, but setupContentRecyclerView
     * clicks the recent tab, so the first list shown is the recent-use list.
     */
    private var favoriteTab: Boolean = true

    override fun initBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAiLoungeBinding {
        loungeBinding = FragmentAiLoungeBinding.inflate(inflater, container, false)
        // The non-null assertion cannot fail here because the field was assigned on the previous
        // line.
        return loungeBinding!!
    }

    override fun initData() {
        // EventBus rejects a second registration of the same subscriber, so this relies on
        // initData running once per view; onDestroyView balances it with unregister.
        EventBus.getDefault().register(this)
        setupStarViewModel()
        setupBanner()
        setupSmartEntitiesRecyclerView()
        setupTabSwitching()
        setupContentRecyclerView()
        setupClickListeners()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this, false).fitsSystemWindows(false, R.color.white).statusBarDarkFont(false)
            .navigationBarColor(R.color.layout_bg).init()
    }

    private fun setupStarViewModel() {
        starViewModel = ViewModelProvider(this).get(StarViewModel::class.java)
        // The view model is initialised with a context before its starInfo flow is collected
        // below.
        starViewModel.init(requireContext())

        // 收集积分信息并更新UI
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection lasts as long as the view lifecycle. For each emission, a logged-out
            // state shows the login label whatever the value. A null info while logged in leaves
            // the previous text in place.
            starViewModel.starInfo.collect { info ->
                if(!DeviceInfoUtils.hasLoggedIn()){
                    loungeBinding?.tvStartNumber?.text = "未登录"
                    return@collect
                }
                info?.let {
                    loungeBinding?.tvStartNumber?.text = "${it.totalAmt}"
                }
            }
        }
    }

    private fun setupBanner() {
        // 初始化UltraViewPager，设置多屏Banner效果
        loungeBinding?.viewPagerBanner?.apply {
            // The pager stays hidden until updateBanner receives a non-empty list, so a failed or
            // empty load never shows a blank carousel.
            visibility = View.GONE
            setMultiScreen(1f) // 设置多屏显示
            setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        }

        // 请求banner数据
        loadBannerData()
    }

    private fun setupClickListeners() {
        // 广场按钮点击事件
        loungeBinding?.tvGoToPlaza?.setOnClickListener {
        }
        // 积分点击
        loungeBinding?.tvStartNumber?.setOnClickListener {
            // Tapping the balance asks a logged-out user to log in and returns early. Only
            // logged-in users reach the recharge screen.
            if (!DeviceInfoUtils.hasLoggedIn()) {
                DeviceInfoUtils.openOneClickLogin(requireContext())
                return@setOnClickListener
            }
            StarPointRechargeActivity.launch(requireContext())
        }
        // 新建对话click
        loungeBinding?.ivChatAdd?.setOnClickListener {
            // The add button passes an explicit false as the third argument, while the message
            // trigger and send button below use the two-argument call.
            AiChatActivity.start(requireContext(),true,false)
        }
        loungeBinding?.tvMessageTigger?.setOnClickListener {
            AiChatActivity.start(requireContext(),true)
        }
        loungeBinding?.ivSend?.setOnClickListener {
            AiChatActivity.start(requireContext(),true)
        }
    }

    private fun setupSmartEntitiesRecyclerView() {
        loungeBinding?.rvSmartEntities?.apply {
            layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)

            // 创建智能体入口数据
            val sampleData = listOf(
                SmartEntityItem("图片制作", "细节图片生成", R.drawable.ic_smart_large_image, "agent-gen-image", large = true),
                SmartEntityItem("视频制作", "将图像动态化", R.drawable.ic_smart_large_video, "agent-gen-video", large = true),
                SmartEntityItem("音乐制作", "选择风格出单曲", R.drawable.ic_smart_large_sound, "agent-gen-music", large = true)

            )

            // 创建并设置adapter
            val adapter = SmartEntityAdapter()
            // Every entry here has large = true, so the adapter only ever creates the large view
            // type for this row.
            adapter.setData(sampleData)
            setAdapter(adapter)
            // Nested scrolling is turned off so this horizontal row does not take part in the
            // parent's nested scrolling.
            setNestedScrollingEnabled(false)
        }
    }

    private fun setupTabSwitching() {
        // "我的收藏"标签点击事件
        loungeBinding?.tvMyFavorites?.setOnClickListener {
            // The flag is set before the load starts. This is what lets setAgentList accept the
            // favorites response and reject any history response still in flight.
            favoriteTab = true
            updateTabStyle()
            loadFavoriteAgents()
        }

        // "最近使用"标签点击事件
        loungeBinding?.tvRecentlyUsed?.setOnClickListener {
            favoriteTab = false
            updateTabStyle()
            loadHistoryAgents()
        }

        // 初始化标签样式
        updateTabStyle()
    }

    /**
     * Both the background image and the two text colors come only from favoriteTab, so calling
     * this again after the flag changes is enough to restyle the tabs.
     */
    private fun updateTabStyle() {
        // 更新Tab背景图片
        if (this.favoriteTab) {
            binding.ivTab.setBackgroundResource(R.drawable.ic_tab_content_bg_left)
        } else {
            binding.ivTab.setBackgroundResource(R.drawable.ic_tab_content_bg_right)
        }

        // 更新文字颜色
        loungeBinding?.tvMyFavorites?.setTextColor(
            if (this.favoriteTab) {
                // The non-null assertion cannot fail: with a safe call, Kotlin does not evaluate
                // the argument when tvMyFavorites is null.
                ContextCompat.getColor(
                    loungeBinding?.tvMyFavorites!!.context,
                    R.color.c_text_1
                )
            } else {
                ContextCompat.getColor(
                    loungeBinding?.tvMyFavorites!!.context,
                    R.color.c_text_4
                )
            }
        )

        loungeBinding?.tvRecentlyUsed?.setTextColor(
            if (!this.favoriteTab) {
                ContextCompat.getColor(
                    loungeBinding?.tvRecentlyUsed!!.context,
                    R.color.c_text_1
                )
            } else {
                ContextCompat.getColor(
                    loungeBinding?.tvRecentlyUsed!!.context,
                    R.color.c_text_4
                )
            }
        )
    }

    /**
     * Ends by clicking the recent tab in code. That click sets favoriteTab to false, restyles the
     * tabs and loads history, so agentGridAdapter must be assigned before it runs.
     */
    private fun setupContentRecyclerView() {
        loungeBinding?.rvContentItems?.apply {
            layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)

            // 创建适配器
            agentGridAdapter = AiAgentGridAdapter { agent ->
                if(this@AiLoungeFragment.favoriteTab) {
                    // Item clicks only offer to remove a favorite while the favorites tab is
                    // selected; on the recent tab the callback does nothing.
                    showCancelFavoriteDialog(agent)
                }
            }
            adapter = agentGridAdapter
            setNestedScrollingEnabled(false)
        }

        // 加载默认的"最近使用"数据
        loungeBinding?.tvRecentlyUsed?.performClick()
    }

    /**
     * 加载收藏智能体列表
     */
    private fun loadFavoriteAgents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Asks for page 1 with size 5, and take(5) caps the list again. A null data or records
            // value becomes an empty list, which shows the empty-state text.
            when (val result = NetworkManager.getInstance(requireContext()).repository.getFavoriteAgent(1, 5)) {
                is NetworkResult.Success -> {
                    val records = result.data?.records?.take(5) ?: emptyList()
                    setAgentList(true, records)
                }
                is NetworkResult.Error -> {
                    android.util.Log.e("AiNewChatFragment", "获取收藏智能体列表失败: ${result.exception.message}")
                    // On failure the list is cleared instead of left stale, so the user sees the
                    // empty-state text for the favorites tab.
                    setAgentList(true,emptyList())
                }
                is NetworkResult.Loading -> {
                    // 不需要处理Loading状态
                }
            }
        }
    }

    /**
     * 加载最近使用的智能体列表
     */
    private fun loadHistoryAgents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Same paging and cap as the favorites load: page 1, size 5, at most five records,
            // null treated as empty.
            when (val result = NetworkManager.getInstance(requireContext()).repository.getHistoryAgent(1, 5)) {
                is NetworkResult.Success -> {
                    val agents = result.data?.records?.take(5) ?: emptyList()
                    setAgentList(false, agents)
                }
                is NetworkResult.Error -> {
                    android.util.Log.e("AiNewChatFragment", "获取最近使用智能体列表失败: ${result.exception.message}")
                    setAgentList(false,emptyList())
                }
                is NetworkResult.Loading -> {
                    // 不需要处理Loading状态
                }
            }
        }
    }

    /**
     * Drops a response for the tab that is no longer selected. For example: tap favorites, then
     * recent before the favorites call returns. The favorites result arrives with isFavorite true
     * while favoriteTab is false, so it is ignored and the history list stays.
     */
    private fun setAgentList(isFavorite:Boolean,data:List<AgentItem>) {
        if (isFavorite != favoriteTab) return
        agentGridAdapter?.replaceItems(data)
        // 根据数据情况控制空状态显示和提示文案
        loungeBinding?.tvNoData?.visibility=if (data.isEmpty()) View.VISIBLE else View.GONE
        // The text is set even when the label is hidden, so it already matches the current tab
        // when an empty result later makes it visible.
        loungeBinding?.tvNoData?.text =if (isFavorite) "暂无收藏" else "你还未使用过智能体"
    }

    /**
     * 显示取消收藏确认对话框
     */
    private fun showCancelFavoriteDialog(agent: AgentItem) {
        // The agent's name is built into the prompt so the user can see which favorite will be
        // removed.
        val dialog = ConfirmDialog(
            context = requireContext(),
            title = "取消收藏",
            content = "确定要取消收藏「${agent.name}」吗？",
            confirmText = "确定",
            cancelText = "取消"
        )

        dialog.setOnConfirm {
            // Removal only happens after the user confirms; cancelling the dialog sends no
            // request.
            cancelAgentFavorite(agent)
        }

        dialog.show()
    }

    private fun cancelAgentFavorite(agent: AgentItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            // On success the favorites list is reloaded through setAgentList. If the user has
            // moved to the recent tab in the meantime, that reload is dropped by the tab check.
            when (val result = NetworkManager.getInstance(requireContext()).repository.cancelAgentFavorite(agent.agentId)) {
                is NetworkResult.Success -> {
                    ToastHelper.show("已取消收藏")
                    // 刷新收藏智能体列表
                    loadFavoriteAgents()
                }
                is NetworkResult.Error -> {
                    android.util.Log.e("AiNewChatFragment", "取消收藏失败: ${result.exception.message}")
                    ToastHelper.show("取消收藏失败，请重试")
                }
                is NetworkResult.Loading -> {
                    // 不需要处理Loading状态
                }
            }
        }
    }

    /**
     * 加载Banner数据
     */
    private fun loadBannerData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Keeps only banners that are enabled and have a non-blank cover, then sorts them by
            // index. For example, valid banners with indexes 2, 0, 1 are shown in the order 0, 1,
            // 2; a null list becomes empty.
            when (val result = NetworkManager.getInstance(requireContext()).repository.getAiHomeAgentConfig()) {
                is NetworkResult.Success -> {
                    // 按照索引从小到大排序
                    val banners = result.data?.banners
                        ?.filter { it.enabled && it.cover.isNotBlank() }
                        ?.sortedBy { it.index }
                        ?: emptyList()
                    // The filtered list can be empty even on success, in which case updateBanner
                    // hides the pager just as it does on error.
                    updateBanner(banners)
                }
                is NetworkResult.Error -> {
                    android.util.Log.e("AiNewChatFragment", "获取banner数据失败: ${result.exception.message}")
                    // 错误时隐藏banner
                    updateBanner(emptyList())
                }
                is NetworkResult.Loading -> {
                    // 不需要处理Loading状态
                }
            }
        }
    }

    private fun updateBanner(banners: List<AiAgentBanner>) {
        loungeBinding?.viewPagerBanner?.apply {
            // An empty list hides the carousel and skips building the adapter and indicator.
            if (banners.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // 如果有多张图片，启用自动轮播
                if (banners.size > 1) {
                    // Looping and a 3000 ms auto-scroll are used only for two or more banners. A
                    // single banner is set not to loop, with an interval of 0.
                    setInfiniteLoop(true)
                    setAutoScroll(3000)
                } else {
                    setInfiniteLoop(false)
                    setAutoScroll(0)
                }
                // 设置Adapter
                setAdapter(AiBannerPagerAdapter(banners))

                // 设置指示器
                val defaultIndicator = UltraViewPagerIndicator(context)
                // A new indicator is built on every call. Its build listener removes this same
                // instance before adding it, so rebuilding it does not attach it twice.
                defaultIndicator.setViewPager(viewPager as UltraViewPagerView)
                defaultIndicator.setIndicatorBuildListener {
                        // 如果已经存在，先移除
                        removeView(defaultIndicator)
                        addView(defaultIndicator, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ))
                }
                // Colors are ARGB values: the unselected dot is white with partial alpha. The
                // focus literal is larger than Int.MAX_VALUE, so Kotlin types it as Long, and
                // toInt keeps the same 32 bits as a negative Int.
                defaultIndicator.setMargins(0, 0, 0, 20)
                    .setGravity(Gravity.CENTER or Gravity.BOTTOM)
                    .setNormalColor(0x73FFFFFF) // 未选中状态的焦点颜色
                    .setFocusColor((0xFF1E92FF).toInt()) // 选中状态的焦点颜色
                    .setSpacing(2)
                    .build()
                // Unselected dots are 4 by 4 and the focused dot is 12 by 4, so the current page
                // shows as a wider bar.
                defaultIndicator.setAnimateIndicator(true)
                defaultIndicator.setNormalWidth(4.0f)
                defaultIndicator.setNormalHeight(4.0f)
                defaultIndicator.setFocusWidth(12.0f)
                defaultIndicator.setFocusHeight(4.0f)
            }
        }
    }

    // 数据类用于表示每个智能实体项
    data class SmartEntityItem(
        val title: String,
        val description: String,
        @DrawableRes val resId: Int,
        val agentId:String,
        val large: Boolean = false
    )

    // Adapter for Smart Entity RecyclerView
    inner class SmartEntityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * These two values only tell layouts apart inside this adapter. Large items map to 100 and
         * all others to 101.
         */
        private val largeViewType=100
        private val normalViewType=101


        /**
         * The adapter owns its own copy. setData clears it and copies the list it is given, so
         * later changes to the caller's list do not reach it.
         */
        private val items = mutableListOf<SmartEntityItem>()

        fun setData(data: List<SmartEntityItem>) {
            items.clear()
            items.addAll(data)
            // The whole list is replaced, so every row is rebound rather than diffed.
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // getOrNull turns an out-of-range position into the normal type instead of throwing.
            var item=items.getOrNull(position)
            return if(item?.large==true) largeViewType else normalViewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if(viewType==largeViewType) {
                val binding =
                    ItemAiSmartEntityLargerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolerLarge(binding)
            }
            val binding = ItemAiSmartEntityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each holder class matches exactly one view type, so only one of these two branches
            // binds for any row.
            if (holder is ViewHolder) {
                holder.bind(items[position])
            }
            if (holder is ViewHolerLarge) {
                holder.bind(items[position])
            }
        }

        inner class ViewHolder(private val binding: ItemAiSmartEntityBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * The normal layout sets title and description but no icon; resId is only used by the
             * large holder.
             */
            fun bind(item: SmartEntityItem) {
                binding.entityTitle.text = item.title
                binding.entityDesc.text = item.description
               var lp=binding.root.layoutParams
                if(lp is StaggeredGridLayoutManager.LayoutParams){
                    lp.isFullSpan=item.large
                }

                // 设置点击事件
                binding.root.setOnClickListener {
// 跳转到对应的智能体
                    AgentNavigator.openAgent(binding.root.context, item.agentId)

                }
            }
        }
        inner class ViewHolerLarge(private val binding: ItemAiSmartEntityLargerBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Unlike the normal holder, this one sets the icon from resId and listens for taps on
             * rootContainer rather than the root view.
             */
            fun bind(item: SmartEntityItem) {
                binding.entityTitle.text = item.title
                binding.entityDesc.text = item.description
                binding.entityIcon.setImageResource(item.resId)
                var lp=binding.root.layoutParams
                if(lp is StaggeredGridLayoutManager.LayoutParams){
                    lp.isFullSpan=item.large
                }

                // 设置点击事件
                binding.rootContainer.setOnClickListener {
// 跳转到对应的智能体
                    AgentNavigator.openAgent(binding.root.context, item.agentId)

                }
            }
        }
        override fun getItemCount(): Int {
            return items.size
        }

    }

    // 事件总线处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgentStatusEvent(event: AgentStatusEvent) {
    }

    /**
     * Unregistering here pairs with the register call in initData. Nulling loungeBinding turns
     * pending UI writes from coroutines or the flow collector into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        loungeBinding = null
        android.util.Log.d("AiNewChatFragment", "onDestroyView")
    }

    /**
     * Runs on every return to the screen, so the balance and the current tab's list are reloaded
     * each time.
     */
    override fun onResume() {
        super.onResume()
         Log.d("AiNewChatFragment", "onResume fragment: $this")
        // 当页面重新显示时，刷新积分信息
        if (::starViewModel.isInitialized) {
            starViewModel.refreshStarInfo()
        }
        // Reloads only the tab that is currently selected, so setAgentList's tab check accepts the
        // result.
        if(favoriteTab) {
            loadFavoriteAgents()
        } else {
            loadHistoryAgents()
        }
    }

    companion object
}
