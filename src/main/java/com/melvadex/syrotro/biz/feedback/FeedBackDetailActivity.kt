/*
 * Shows one feedback entry passed in the intent under "data": its type, creation time, optional
 * order number, text, attached images and optional reply. initData checks the extra's type, sets
 * up the five-column image grid and then fills the views through bindFeedbackItem, which runs both
 * timestamps through removeSeconds. Tapping an image in the grid calls back with a position and a
 * url list, which openImagePreview hands to CommentImagePreviewActivity.
 */
package com.melvadex.syrotro.biz.feedback

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.adapter.CustomStaggeredSpacingDecoration
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.biz.video.preview.CommentImagePreviewActivity
import com.melvadex.syrotro.data.FeedbackItem
import com.melvadex.syrotro.databinding.ActivityFeedbacklistitemBinding
import com.syrotro.utils.InputUtils
import com.syrotro.utils.PrefKeys
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedBackDetailActivity : BaseActivity<ActivityFeedbacklistitemBinding>() {

    override fun initBinding(): ActivityFeedbacklistitemBinding {
        return ActivityFeedbacklistitemBinding.inflate(layoutInflater)
    }

    /**
     * Created on first use in setupImageList; the click callback forwards the tapped position and
     * the list it receives to the preview.
     */
    private val imageAdapter by lazy {
        FeedbackImageAdapter { position, images ->
            openImagePreview(position, images)
        }
    }

    override fun initData() {
        MMKV.defaultMMKV().getString(PrefKeys.LoginKeys.userNameKey, "访客")

        // When the extra is missing or not a FeedbackItem, nothing is bound and the image grid is
        // left unset; the title bar listener below is installed either way.
        val item = intent.getSerializableExtra("data")
        if (item is FeedbackItem) {
            // The grid gets its layout manager and adapter before bindFeedbackItem submits urls to
            // that adapter.
            setupImageList()
            bindFeedbackItem(item)
        }

        InputUtils.setTitleBarClickListener(binding.titleBar, ::finishActivity)
    }

    private fun setupImageList() {
        binding.detailImgs.layoutManager = GridLayoutManager(this, 5)
        binding.detailImgs.adapter = imageAdapter
        binding.detailImgs.addItemDecoration(
            CustomStaggeredSpacingDecoration(5, 8, 8, false)
        )
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "MM-dd HH:mm", dropping the year and seconds;
     * text that fails to parse is returned unchanged after its stack trace is printed.
     */
    fun removeSeconds(originalDateTime: String?): String? {
        val desiredFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

        return try {
            val originalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date: Date = originalFormat.parse(originalDateTime)
            desiredFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            originalDateTime
        }
    }

    private fun bindFeedbackItem(item: FeedbackItem) {
        binding.detailTitle.text = item.feedbackType
        binding.detailTime.text = removeSeconds(item.createdAt)

        if (!item.orderNo.isNullOrEmpty()){
            binding.detailOrderNo.visibility = View.VISIBLE
            binding.detailOrderNo.text = "订单编号： " + item.orderNo
        }else{
            binding.detailOrderNo.visibility = View.GONE
        }

        binding.detailContent.text = item.feedbackContent
        // Image urls are stored comma-separated; blank entries are skipped
        val imgUrlArr = ArrayList<String>()
        if (!item.url.isNullOrEmpty()) {
            // Trimming first keeps entries like " b.jpg " and turns " , " into an empty entry, so
            // "a.jpg, ,b.jpg" yields two urls.
            val all = item.url.split(",").map { it.trim() }
            all.forEach { u ->
                if (u.isNotEmpty()) {
                    imgUrlArr.add(u)
                }
            }
        }

        // With no usable url the grid is hidden and nothing is submitted.
        if (imgUrlArr.isNotEmpty()) {
            binding.detailImgs.visibility = View.VISIBLE
            imageAdapter.submitList(imgUrlArr)
        } else {
            binding.detailImgs.visibility = View.GONE
        }

        if (!item.dealContent.isNullOrEmpty()) {
            binding.layoutReply.visibility = View.VISIBLE
            binding.replyContent.text = item.dealContent

            // A reply without an update time shows an empty time string.
            if (!item.updatedAt.isNullOrEmpty()) {
                binding.replyTime.text = removeSeconds(item.updatedAt)
            } else {
                binding.replyTime.text = ""
            }
        } else {
            binding.layoutReply.visibility = View.GONE
        }
    }

    private fun openImagePreview(position: Int, urls: List<String>) {
        CommentImagePreviewActivity.start(this, ArrayList(urls), position)
    }

    private fun finishActivity() {
        finish()
    }
}
