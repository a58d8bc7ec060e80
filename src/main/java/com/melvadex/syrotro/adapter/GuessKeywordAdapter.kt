/*
 * Shows up to six suggested keywords as tappable rows and can style the first one. setKeywords
 * replaces the list and sets the highlight flag that each bind of position 0 reads. Tapping a row
 * passes its keyword to onItemClick.
 */
package com.melvadex.syrotro.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ItemGuessKeywordBinding

class GuessKeywordAdapter(
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<GuessKeywordAdapter.KeywordViewHolder>() {

    private val keywords = mutableListOf<String>()
    private var highlightFirst: Boolean = false  // 是否高亮第一个关键词

    /**
     * Returns null for an empty list. Otherwise it returns the first keyword left after the list
     * is cut to six.
     */
    fun getFirstKeyword(): String? = keywords.firstOrNull()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val binding =
            ItemGuessKeywordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeywordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        holder.bind(keywords[position], position)
    }

    override fun getItemCount(): Int = keywords.size

    // 支持高亮第一个关键词的方法
    fun setKeywords(items: List<String>, highlightFirstKeyword: String?) {
        keywords.clear()
        // At most six items are kept. The highlight needs an exact, non-blank match with the first
        // kept item: (["cat","dog"], "cat") highlights, while "dog" or " " does not.
        keywords.addAll(items.take(6))
        // 如果传入了高亮关键词，且第一个关键词匹配，则设置高亮标识
        highlightFirst = highlightFirstKeyword != null &&
                highlightFirstKeyword.isNotBlank() &&
                keywords.isNotEmpty() &&
                keywords[0] == highlightFirstKeyword
        // Every row is rebound, so position 0 picks up a changed highlight flag.
        notifyDataSetChanged()
    }

    inner class KeywordViewHolder(
        private val binding: ItemGuessKeywordBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Read before any bind changes the font, so the else branch can restore it on a recycled
         * holder.
         */
        private val defaultTypeface: Typeface? = binding.textView.typeface

        fun bind(keyword: String, position: Int) {
            binding.textView.text = keyword

            // 只给第一个关键词设置高亮样式（加粗 + 主色调）
            // 且仅当用户搜索第一个关键词时，该关键词才显示为蓝色
            if (position == 0 && highlightFirst) {
                binding.textView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.c_base_blue))
                try {
                    val boldFont =
                        ResourcesCompat.getFont(binding.root.context, R.font.sourcehansanscnmedium)
                    binding.textView.typeface = boldFont
                } catch (e: Exception) {
                    // If loading the bundled font throws, the platform bold style is used instead.
                    binding.textView.setTypeface(null, Typeface.BOLD)
                }
            } else {
                // 其他词使用常规颜色
                binding.textView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray_600)) // 重置颜色
                binding.textView.typeface = defaultTypeface
            }

            // The listener is replaced on every bind, so a recycled row reports its current
            // keyword.
            binding.root.setOnClickListener {
                onItemClick(keyword)
            }
        }
    }
}
