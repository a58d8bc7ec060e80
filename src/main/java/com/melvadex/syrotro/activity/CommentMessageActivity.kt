/*
 * Lists comment-reply notifications page by page. initData sets the header margin, the empty view,
 * load-more and item clicks, then requests the first page and marks all messages read. A
 * LoadResultCollector collects each page's flow, stores nextCursor and fills
 * commentMessageAdapter, so the next load-more request sends that cursor.
 */
package com.melvadex.syrotro.activity

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.CommentMessageAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.MessageList
import com.melvadex.syrotro.databinding.ActivitySystemMessageBinding
import com.melvadex.syrotro.viewmodel.NotificationMessageViewModel
import com.melvadex.syrotro.activity2.DisplayUtils
import kotlinx.coroutines.launch

class CommentMessageActivity : BaseActivity<ActivitySystemMessageBinding>() {
    /**
     * Created on first access and initialised with this activity; its first use is inside the
     * coroutines launched at the end of initData.
     */
    val viewModel: NotificationMessageViewModel by lazy {
        ViewModelProvider(this).get(NotificationMessageViewModel::class.java).apply {
            init(this@CommentMessageActivity)
        }
    }
    /**
     * Empty until a page loads; the first request sends "0" instead, and later requests send the
     * cursor stored by LoadResultCollector.
     */
    var nextCursor = ""

    override fun initBinding(): ActivitySystemMessageBinding {
        return ActivitySystemMessageBinding.inflate(layoutInflater)
    }

    override fun initData() {
        commentMessageAdapter = CommentMessageAdapter()
        binding.title.text = "评论回复"

        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)

        // Only ConstraintLayout parameters get the status-bar height as top margin; assigning the
        // params back makes the view apply the change.
        val layoutParams = binding.messageTop.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = statusBarHeight
        }
        binding.messageTop.layoutParams = layoutParams

        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false)
        emptyView.findViewById<AppCompatTextView>(R.id.tv_empty).text = "评论空空如也"
        commentMessageAdapter.setEmptyView(emptyView)

        commentMessageAdapter.loadMoreModule.isEnableLoadMore = true
        commentMessageAdapter.loadMoreModule.isAutoLoadMore = true
        commentMessageAdapter.loadMoreModule.setOnLoadMoreListener { loadCommentMessages(false) } // 上拉加载下一页

        // getOrNull makes an out-of-range position do nothing, and only MessageList items open
        // VideoRecommendActivity with their target and comment ids.
        commentMessageAdapter.setOnItemClickListener { adapter, view, position ->
            adapter.data.getOrNull(position)?.let { data ->
                if (data is MessageList) {
                    VideoRecommendActivity.start(this, data.targetId, data.commentId)
                }
            }
        }

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = commentMessageAdapter
        loadCommentMessages(true)
        allRead()
    }

    /**
     * Assigned at the start of initData; the collectors read it, so it must be set before either
     * request starts.
     */
    lateinit var commentMessageAdapter: CommentMessageAdapter


    fun loadCommentMessages(isFirstLoad: Boolean) {
        lifecycleScope.launch {
            viewModel.getCommentMessageList(
                if (isFirstLoad) "0" else nextCursor,
                "10",
                "1",
                "1"
            ).collect(LoadResultCollector(this@CommentMessageActivity, isFirstLoad))
        }
    }

    fun allRead() {
        lifecycleScope.launch {
            viewModel.makeAllRead().collect(AllReadCollector)
        }
    }
}
