/*
 * Binds the user's image-request row and supplies the thumbnail strip that the other rows in this
 * package also use. convert fills in the prompt and the time, then passes the request's reference
 * images to bindImages. On the first bind, bindImages installs a horizontal ThumbnailAdapter;
 * later binds of the recycled view reuse it. The adapter holds only the click callback from its
 * latest bind, so a recycled row never calls the listener of the item it showed before.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.AiChatData
import com.melvadex.syrotro.databinding.ItemAiImageQuestionBinding

/**
 * The user's image request: prompt, time and the reference images it was sent with. Tapping the
 * prompt hands its text to onQuestionClick.
 */
class BitmapQueProvider(
    override val itemViewType: Int,
    override val layoutId: Int = R.layout.item_ai_image_question,
    private val onQuestionClick: (String) -> Unit
) : BaseItemProvider<AiChatData>() {

    override fun convert(helper: BaseViewHolder, item: AiChatData) {
        val binding = ItemAiImageQuestionBinding.bind(helper.itemView)
        binding.quesQuestion.text = item.content
        binding.quesQuestion.setOnClickListener { onQuestionClick(item.content) }
        binding.quesTime.text = item.createdAt ?: ""
        binding.recycler.visibility = if (item.sourceImages.isEmpty()) View.GONE else View.VISIBLE
        // Passing null clears any callback an earlier bind left on the reused adapter, so taps on
        // these thumbnails do nothing.
        binding.recycler.bindImages(item.sourceImages, null)
    }
}

/**
 * Shows urls as a horizontal row of thumbnails; a tap hands the url to onClick when it is set.
 */
internal fun RecyclerView.bindImages(urls: List<String>, onClick: ((String) -> Unit)?) {
    // The type check means only the first bind sets the layout manager and adapter; later binds
    // only swap the list and the callback.
    val imageAdapter = adapter as? ThumbnailAdapter ?: ThumbnailAdapter().also {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = it
    }
    imageAdapter.onClick = onClick
    imageAdapter.setList(urls.toMutableList())
}

internal class ThumbnailAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_image_selected) {
    var onClick: ((String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        // The shared thumbnail layout has a delete icon, which is hidden here because these rows
        // only display images.
        holder.setGone(R.id.iv_delete, true)
        val image = holder.getView<ImageView>(R.id.iv_image)
        Glide.with(context).load(item).into(image)
        image.setOnClickListener { onClick?.invoke(item) }
    }
}
