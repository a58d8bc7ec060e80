/*
 * Loads and shows the user's feedback list. initData gets the ServiceViewModel, calls init with
 * this activity, then collects the page-1 feedbacklist flow in lifecycleScope through a
 * FeedbackListCollector. Each NetworkResult the collector receives drives the screen: Loading
 * shows progress, Success shows the list or the empty view, and Error shows the empty view and
 * hands the exception to handleError. Tapping a row opens FeedBackListItemActivity with the item's
 * fields passed as Intent extras. The collector writes straight into the activity's binding and
 * its adapter field.
 */
package com.melvadex.syrotro.service

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvadex.syrotro.adapter.FeedBackLsit_Adapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.FeedBackListData
import com.melvadex.syrotro.data.FeedbackItem
import com.melvadex.syrotro.databinding.ActivityFeedbacklistBinding
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.utils.TitleBarHelper
import com.melvadex.syrotro.viewmodel.ServiceViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FeedBackListActivity : BaseActivity<ActivityFeedbacklistBinding>() {
    /**
     * Set in initData; any use before that throws, because it is lateinit.
     */
    private lateinit var serviceViewModel: ServiceViewModel
    /**
     * Set only by the collector on a Success with a non-empty list, so it stays uninitialized
     * after an empty or failed load.
     */
    private lateinit var adapter: FeedBackLsit_Adapter
    /**
     * Read only once, in initData, so only page 1 is ever requested here.
     */
    private var page=1
    private fun finishActivity() {
        finish()
    }
    override fun initData() {
        serviceViewModel = ViewModelProvider(this).get(ServiceViewModel::class.java)
        // Runs before feedbacklist is requested, so the view model already holds this activity
        // when the flow starts.
        serviceViewModel.init(this)
        lifecycleScope.launch {
            // Collecting in lifecycleScope ties the request to the activity, so it is cancelled
            // when the activity is destroyed.
            serviceViewModel.feedbacklist(page).collect(FeedbackListCollector(this@FeedBackListActivity))
        }

        TitleBarHelper.setBackAction(binding.titleBar, ::finishActivity)
    }

    override fun initBinding(): ActivityFeedbacklistBinding {
        return ActivityFeedbacklistBinding.inflate(layoutInflater)
    }

    /**
     * 反馈状态收集器
     */
    class FeedbackListCollector(private val activity: FeedBackListActivity) : FlowCollector<NetworkResult<FeedBackListData>> {

        override suspend fun emit(value: NetworkResult<FeedBackListData>) {
            handleResult(value)
        }
        private fun openFeedbackDetail(activity: FeedBackListActivity,mineData: FeedbackItem) {
            val intent = Intent(activity, FeedBackListItemActivity::class.java)
            // These extra keys must match the names FeedBackListItemActivity reads.
            intent.putExtra("content","${mineData.feedbackContent}")
            intent.putExtra("createdAt",mineData.createdAt)
            intent.putExtra("updatedAt",mineData.updatedAt)
            intent.putExtra("dealContent",mineData.dealContent)
            activity.startActivity(intent)
        }
        /**
         * 处理结果
         */
        private fun handleResult(result: NetworkResult<FeedBackListData>) {
            when (result) {
                is NetworkResult.Loading -> {
                    // 显示加载状态
                    activity.showLoading(true)
                }

                is NetworkResult.Success -> {
                    // 更新UI，显示反馈内容
                    val data = result.data


                    // A null or empty list (size 0) counts as no feedback: the empty view shows
                    // and both the list and the bottom bar are hidden.
                    if (data.list.isNullOrEmpty() || data.list.size < 1) {
                        activity.binding.emptyView.visibility = View.VISIBLE
                        activity.binding.recyclerView.visibility = View.GONE
                        activity.binding.bottomBar.visibility = View.GONE
                    } else {
                        activity.binding.emptyView.visibility = View.GONE
                        activity.binding.recyclerView.visibility = View.VISIBLE
                        activity.binding.bottomBar.visibility = View.VISIBLE
                        activity.binding.recyclerView .layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        // Each Success builds a new adapter, so a later emission replaces the
                        // shown list instead of adding to it.
                        activity.adapter = FeedBackLsit_Adapter(onItemClick = {item->
                            openFeedbackDetail(activity,item)

                        },activity)
                        activity.binding. recyclerView.adapter = activity.adapter
                        activity.adapter.submitList(data.list)

                    }
                    // Runs after either branch, so a Success always ends the loading state.
                    activity.showLoading(false)
                }

                is NetworkResult.Error -> {
                    // 显示错误信息
                    activity.binding.emptyView.visibility = View.VISIBLE
                    // The Error branch leaves bottomBar as it was.
                    activity.binding.recyclerView.visibility = View.GONE
                    activity.showLoading(false)
                    activity.handleError(result.exception)
                }
            }

        }


    }
}
