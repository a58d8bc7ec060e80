/*
 * Lists aspect ratio options and tracks the single selected option by its ratio string rather than
 * by position. Each bind compares the option's ratio with selectedRatio to choose the text colour.
 * A click on a different option stores the new ratio, rebinds the old and new rows, and then
 * reports the ratio through onRatioSelected. If the ratio passed to the constructor matches no
 * option, nothing is highlighted until the first click.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.ai.AspectRatioOption
import com.melvadex.syrotro.databinding.ItemBitmapRatioOptionBinding
import com.syrotro.utils.BackgroundUtils

/**
 * @description 图片比例选项的适配器
 */
class BitmapRatioAdapter(
    private val ratios: List<AspectRatioOption>,
    private var selectedRatio: String,
    private val onRatioSelected: (String) -> Unit
) : RecyclerView.Adapter<BitmapRatioAdapter.RatioViewHolder>() {

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val ratio = ratios[position]
        // Selection is matched by string, so if two options share the same ratio text, both are
        // shown as selected.
        holder.bind(ratio, ratio.ratio == selectedRatio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val binding = ItemBitmapRatioOptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RatioViewHolder(binding)
    }

    override fun getItemCount(): Int = ratios.size

    inner class RatioViewHolder(private val binding: ItemBitmapRatioOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Every row gets the same grey rounded background; only the text colour shows the
         * selection.
         */
        fun bind(ratio: AspectRatioOption, isSelected: Boolean) {
            // 设置比例文本
            binding.ratioText.text = ratio.ratio

            // 使用BackgroundUtils工具设置圆角背景
            BackgroundUtils.applyBackground(
                binding.rootView, BackgroundUtils.radius(8).cornerRadius(
                    BackgroundUtils.solidColor("#F3F5F6")
                )
            )
            // 设置文本颜色
            if (isSelected) {
                binding.ratioText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.c_base_blue
                    )
                )
            } else {
                binding.ratioText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.c_text_3
                    )
                )
            }
            // 加载比例图标
            Glide.with(binding.root.context).load(ratio.pattern).into(binding.ratioIcon)

            // 设置点击监听
            binding.root.setOnClickListener {
                // Clicking the option that is already selected does nothing, and the callback is
                // not called.
                if (ratio.ratio != selectedRatio) {
                    // The previous row is looked up before selectedRatio is overwritten;
                    // indexOfFirst returns -1 when no option matched the old value.
                    val previousSelectedIndex =
                        ratios.indexOfFirst { it.ratio == selectedRatio }

                    // 更新选中状态
                    selectedRatio = ratio.ratio

                    // 更新UI
                    if (previousSelectedIndex >= 0) {
                        // Rebinding the old row resets its text to the unselected colour; the
                        // guard skips this when there was no previous match.
                        notifyItemChanged(previousSelectedIndex)
                    }
                    // adapterPosition gives the holder's current position, so the clicked row is
                    // rebound in the selected colour.
                    notifyItemChanged(adapterPosition)

                    // 回调通知选中变化
                    onRatioSelected(ratio.ratio)
                }
            }
        }
    }
}
