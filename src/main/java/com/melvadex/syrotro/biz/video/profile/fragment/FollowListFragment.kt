/*
 * Shows a header and a paged list of followed users, built in code, and lets the user follow or
 * unfollow entries from the list. loadFollowList fetches pages from NetworkRepository into the
 * follows list that FollowAdapter is given, and the scroll listener calls it again near the
 * bottom, guarded by the loading and endReached flags. toggleFollow changes a row at once, then
 * keeps or rolls back the change after the network call, posting a FollowStateEvent and updating
 * VideoPlayerRepository on success. Incoming FollowStateEvents, received between onCreateView and
 * onDestroyView, patch matching rows. After data changes the fragment compares its content height
 * with the visible area and tells the list and the parent profile fragment whether scrolling
 * should be limited.
 */
package com.melvadex.syrotro.biz.video.profile.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.video.VideoPlayerRepository
import com.melvadex.syrotro.biz.video.adapter.FooterState
import com.melvadex.syrotro.biz.video.profile.adapter.FollowAdapter
import com.melvadex.syrotro.biz.video.profile.view.LimitedNestedScrollRecyclerView
import com.melvadex.syrotro.data.user.FollowUser
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import app.video.events.FollowStateEvent
import app.analytics.showSafely
import kotlinx.coroutines.launch
import com.melvadex.syrotro.biz.video.profile.UserProfileNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowListFragment : Fragment() {

    // 数据及状态字段
    private var loading = false
    /**
     * Set once a page comes back with no next page or with no items; only a reset load clears it.
     */
    private var endReached = false
    /**
     * Page number for the next request; after the last page it stays on that page instead of
     * advancing.
     */
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Created in onCreateView; updateFooterState and the posted viewport check test isInitialized
     * before using it.
     */
    private lateinit var adapter: FollowAdapter

    // 关注用户列表
    private val follows = mutableListOf<FollowUser>()

    // UI 控件：头部文字、RecyclerView
    private lateinit var headerView: TextView
    private lateinit var recyclerView: RecyclerView

    // 统一管理的对象
    private var networkRepository: NetworkRepository? = null
    /**
     * Lazy so requireContext is only called on first use, once the fragment is attached.
     */
    private val videoPlayerRepository by lazy { VideoPlayerRepository.getInstance(requireContext()) }

    /**
     * 加载关注列表数据
     * @param reset 是否刷新列表（true重置列表，false追加数据）
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadFollowList(reset: Boolean = false) {
        // Drops calls while a request is in flight; once the end is reached only a reset may load
        // again.
        if (loading || (endReached && !reset)) return

        // 处理分页重置/加载状态
        if (reset) {
            pageNum = 1
            endReached = false
            updateFooterState(FooterState.NONE)
        } else if (follows.isNotEmpty()) {
            // The loading footer shows only when appending to a non-empty list, so the first load
            // shows no footer.
            updateFooterState(FooterState.LOADING)
        }
        loading = true

        // Launched in the view lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // A null repository gives a null result, which matches neither branch below, so only
            // the loading flag is cleared.
            val result = networkRepository?.getUserFollowList(pageNum, pageSize)

            if (result is NetworkResult.Success) {
                val resp = result.data
                val newItems = resp.list

                updateHeaderCount(resp.total.toInt()) // 更新列表总数

                if (reset) {
                    follows.clear()
                    follows.addAll(newItems)
                    // Clears in-flight toggle markers for the replaced rows; later toggle results
                    // still find their row by userId.
                    adapter.getPendingFollowIds().clear() // 重置加载中的请求
                    adapter.notifyDataSetChanged()
                } else {
                    // The insert range starts at the old size: 10 rows plus 10 new items notifies
                    // 10 items from position 10.
                    val start = follows.size
                    if (newItems.isNotEmpty()) {
                        follows.addAll(newItems)
                        adapter.notifyItemRangeInserted(start, newItems.size)
                    }
                }

                // 判断分页是否到底
                val currentPage = resp.pageNum
                val totalPages = resp.pages
                // With pageNum 2, pages 3 and hasNextPage true, paging continues and the next
                // request is page 3; with pageNum 3, pages 3 and hasNextPage false, it ends and
                // pageNum stays 3. An empty page also ends paging.
                val reachedEnd = !resp.hasNextPage && (totalPages <= 0 || currentPage >= totalPages)
                endReached = reachedEnd || newItems.isEmpty()
                pageNum = if (endReached) currentPage else currentPage + 1

                // The END footer appears only when something is listed; an empty finished list
                // shows no footer.
                updateFooterState(if (endReached && follows.isNotEmpty()) FooterState.END else FooterState.NONE)
                updateContentLimitedStateInternal()

            } else if (result is NetworkResult.Error) {
                showSafely("加载关注列表失败: ${result.exception.message}")
                // A failed reset clears the old rows and shows a zero count; a failed append keeps
                // the existing rows.
                if (reset) {
                    follows.clear()
                    adapter.notifyDataSetChanged()
                    updateHeaderCount(0)
                }
                updateFooterState(if (endReached && follows.isNotEmpty()) FooterState.END else FooterState.NONE)
                updateContentLimitedStateInternal()
            }
            // invokeOnCompletion below also clears the flag if the coroutine is cancelled before
            // reaching this line, so loading cannot stay stuck.
            loading = false
        }.invokeOnCompletion { loading = false }
    }

    /**
     * 发送关注状态变更事件
     */
    private fun sendFollowStateBroadcast(userId: Long, isFollowed: Boolean) {
        // This fragment is also subscribed to the default bus, so it receives its own event in
        // onFollowStateChangedEvent.
        EventBus.getDefault().post(FollowStateEvent(userId, isFollowed))
    }

    /**
     * 切换关注状态
     * @param user 目标用户数据
     * @param position 列表中的索引位置
     */
    private fun toggleFollow(user: FollowUser, position: Int) {
        // Ignores positions that no longer fall inside the list.
        if (position !in follows.indices) return
        val userId = user.userId

        // 防止重复请求（正在加载的用户ID）
        if (adapter.getPendingFollowIds().contains(userId)) return

        val targetFollow = !user.isFollowed
        // The userId is marked pending before the request, so another tap on the same user returns
        // early above until the result arrives.
        adapter.getPendingFollowIds().add(userId)

        // 乐观更新UI
        try {
            // The row is replaced before the request is sent, so the button flips at once.
            val updatedUser = user.copy(isFollowed = targetFollow)
            follows[position] = updatedUser
            adapter.notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val result = if (targetFollow) {
                networkRepository?.followUser(userId)
            } else {
                networkRepository?.unfollowUser(userId)
            }

            // Cleared before the result is checked, so the user can be toggled again after either
            // success or failure.
            adapter.getPendingFollowIds().remove(userId)

            if (result is NetworkResult.Success) {
                showSafely(if (targetFollow) "关注成功" else "已取消关注")
                sendFollowStateBroadcast(userId, targetFollow)
                // 同步到视频仓库
                videoPlayerRepository.updateFollowState(userId, targetFollow)
            } else if (result is NetworkResult.Error) {
                // 回滚UI状态
                val index = follows.indexOfFirst { it.userId == userId }
                if (index >= 0) {
                    // Rollback looks the user up by userId rather than the old position, since the
                    // list may have been reset or extended meanwhile, and restores the flag the
                    // user had before the tap.
                    follows[index] = follows[index].copy(isFollowed = user.isFollowed)
                    adapter.notifyItemChanged(index)
                }
                showSafely("操作失败: ${result.exception.message}")
                // The repository also gets the original flag so it matches the rolled-back row.
                videoPlayerRepository.updateFollowState(userId, user.isFollowed)
            }
        }
    }

    /**
     * 更新内容是否填充满屏状态（判断滚动限制）
     */
    private fun updateContentLimitedStateInternal() {
        // Posted so the check runs after the pending layout pass, when scroll range and heights
        // reflect the new data.
        view?.post {
            // Skips when the fragment is detached or the adapter has not been built yet.
            if (!isAdded || !::adapter.isInitialized) return@post

            val listView = recyclerView
            val contentHeight = listView.computeVerticalScrollRange()

            // A zero scroll range, as before the first layout, leaves the previous limited state
            // unchanged.
            if (contentHeight > 0) {
                // 获取可视区域高度（父容器高度 - AppBar高度）
                val appBarViewPager = view?.parent?.parent as? ViewGroup
                // Goes up two parents from this fragment's view, then one more, to reach the
                // layout whose height and appBarLayout child define the visible area; if any cast
                // fails nothing is changed.
                val coordinatorLayout = appBarViewPager?.parent as? ViewGroup
                coordinatorLayout?.let {
                    val appBar = it.findViewById<AppBarLayout>(R.id.appBarLayout)
                    val appBarHeight = appBar?.height ?: 0
                    // A 2000px container with a 600px app bar gives 1400px; 900px of content then
                    // sets shouldLimit and disables app bar dragging, while 1500px clears it.
                    val viewportHeight = it.height - appBarHeight

                    val shouldLimit = contentHeight < viewportHeight

                    // 更新自定义RecyclerView的限制状态
                    (listView as? LimitedNestedScrollRecyclerView)?.contentLimited = shouldLimit

                    // 若内容不足一屏，禁用AppBar拖拽
                    (parentFragment as? UserSelfProfileFragment)?.setAppBarScrollEnabled(!shouldLimit)
                }
            }
        }
    }

    /**
     * 更新列表底部加载状态
     */
    private fun updateFooterState(state: FooterState) {
        if (!::adapter.isInitialized) return
        adapter.setFooterState(state)
    }

    /**
     * 更新头部「我的关注（总数）」文本
     */
    @SuppressLint("SetTextI18n")
    private fun updateHeaderCount(total: Int) {
        if (!::headerView.isInitialized) return
        // Negative totals are shown as zero.
        headerView.text = "我的关注（${if (total < 0) 0 else total}）"
    }

    /**
     * Builds the layout in code, wires the adapter and listeners, starts the first page load and
     * registers with EventBus; onDestroyView unregisters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 初始化网络仓库
        networkRepository = NetworkRepository.getInstance(requireContext())

        // Converts dp to pixels for the header padding: at density 3, 15 and 2 become 45px and
        // 6px.
        val density = resources.displayMetrics.density
        // 构建根布局（垂直排列）
        val rootLayout = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL // 垂直布局（头部+列表）
            // 子视图：关注列表头部（固定显示）
            headerView = TextView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding((15 * density).toInt(), (2 * density).toInt(), (15 * density).toInt(), (2 * density).toInt())
                text = "我的关注（0）"
                textSize = 14f
                setTextColor(ContextCompat.getColor(requireContext(), R.color.text_gary))
                paint.isSubpixelText = true // 文本亚像素渲染
            }
            // 子视图：关注列表（带滚动功能）
            recyclerView = LimitedNestedScrollRecyclerView(requireContext()).apply {
                // 横向满宽，高度0+权重1（填充剩余空间）
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
            }
        }

        // 配置RecyclerView
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        // The first callback opens the tapped user's profile; the second sends follow taps to
        // toggleFollow.
        adapter = FollowAdapter(
            follows,
            { item ->
                // 跳转到用户主页
                UserProfileNavigator.open(requireContext(), item.userId.toString())
            },
            { user, position ->
                toggleFollow(user, position)
            }
        )
        recyclerView.adapter = adapter
        // 监听适配器数据变化（更新滚动限制）
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Every insert, removal or full refresh, including a reset load, re-runs the viewport
            // check.
            override fun onChanged() {
                super.onChanged()
                updateContentLimitedStateInternal()
            }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                updateContentLimitedStateInternal()
            }
            // Follow toggles use notifyItemChanged, which goes to onItemRangeChanged; that
            // callback is not overridden here, so toggles do not re-run the check.
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                updateContentLimitedStateInternal()
            }
        })
        // 滚动监听：触底加载下一页
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 向下滚动且未加载/未到底
                if (dy > 0 && !loading && !endReached) {
                    // Only downward scrolls reach this check.
                    val visibleCount = layoutManager.childCount
                    val total = layoutManager.itemCount
                    val first = layoutManager.findFirstVisibleItemPosition()
                    // 触底触发加载
                    if (first != RecyclerView.NO_POSITION && visibleCount + first >= total - 2) {
                        // Loads when the last visible index comes within two of the item count: 8
                        // visible from index 4 with 13 items gives 12 >= 11, so the next page
                        // loads.
                        loadFollowList()
                    }
                }
            }
        })

        // 初始化：加载第一页数据
        loadFollowList(reset = true)
        // 注册全局事件总线（监听关注状态变化）
        EventBus.getDefault().register(this)
        // 组装根布局（头部+列表）
        rootLayout.addView(headerView)
        // Header first, then the list, which takes the remaining height through its weight of 1.
        rootLayout.addView(recyclerView)
        return rootLayout
    }

    override fun onDestroyView() {
        // Matches the registration in onCreateView, so events stop once the view is gone.
        super.onDestroyView()
        // 注销事件总线
        EventBus.getDefault().unregister(this)
    }

    /**
     * 全局事件总线：接收外部关注状态变更通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChangedEvent(event: FollowStateEvent) {
        val targetUserId = event.userId
        // Only positive user ids are handled.
        if (targetUserId > 0) {
            val isFollowed = event.isFollowed
            // 查找列表中对应用户并更新状态
            val index = follows.indexOfFirst { it.userId == targetUserId }
            if (index >= 0) {
                val user = follows[index]
                try {
                    // Rows already in the target state, such as after this fragment's own toggle,
                    // are not replaced, but the row is still redrawn and the repository still
                    // updated.
                    if (user.isFollowed != isFollowed) {
                        val updated = user.copy(isFollowed = isFollowed)
                        follows[index] = updated
                    }
                    adapter.notifyItemChanged(index)
                    // 同步到视频仓库
                    videoPlayerRepository.updateFollowState(targetUserId, isFollowed)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the viewport check each time the fragment resumes.
        updateContentLimitedStateInternal() // 恢复时更新滚动限制状态
    }

    /**
     * 对外暴露：更新内容限制状态
     */
    fun updateContentLimitedState() {
        // Public entry to the same posted viewport check, for callers outside this fragment.
        updateContentLimitedStateInternal()
    }
}
