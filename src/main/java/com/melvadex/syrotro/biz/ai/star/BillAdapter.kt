/*
 * Renders StarBill entries through ListAdapter. Each ViewHolder maps the bill type to an icon,
 * builds a description, reformats the creation time and shows the signed amount in a colour chosen
 * by its sign. BillDiffCallback lets each submitted list be diffed against the previous one, so
 * callers must pass a new list instance for changes to show.
 */
package com.melvadex.syrotro.biz.ai.star

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.star.StarBill
import com.melvadex.syrotro.databinding.ItemBillBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * 账单列表适配器
 */
class BillAdapter : ListAdapter<StarBill, BillAdapter.ViewHolder>(BillDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBillBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(private val binding: ItemBillBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(bill: StarBill) {
            // 设置图标
            val iconRes = when (bill.type) {
                "generate_picture" -> R.drawable.ic_smart_small_image
                "generate_music" -> R.drawable.ic_smart_small_sound
                "generate_video" -> R.drawable.ic_smart_small_video
                "gold_exchange" -> R.drawable.icon_gold_exchange
                "member_expire", "member_return" -> R.drawable.icon_membership_recharge
                "recharge", "star_expire" -> R.drawable.icon_cash_recharge
                else -> R.drawable.icon_smart_def
            }
            binding.icon.setImageResource(iconRes)

            // 设置描述
            val description = bill.typeName.ifEmpty {
                // Falls back to the raw type code when the display name is empty.
                bill.type
            }.let {
                // Appends reserve for some types. A gold_exchange bill with reserve 5 reads
                // "<name>-5币", while recharge and member_return get "-5" with no suffix. Other
                // types stay unchanged.
                when (bill.type) {
                    "gold_exchange" -> it + "-${bill.reserve}币"
                    "recharge", "member_return" -> it + "-${bill.reserve}"
                    else -> it
                }
            }
            binding.description.text = description

            // 设置时间
            binding.timestamp.text = formatTime(bill.createdAt)

            // 设置星点数量
            val isPositive = bill.amt > 0
            // Only amt above zero counts as positive; zero and negatives get a minus sign in front
            // of the absolute value, so -3 shows as "-3" and zero also takes the minus sign.
            val amountText = if (isPositive) {
                "+${abs(bill.amt)}"
            } else {
                "-${abs(bill.amt)}"
            }
            binding.starPointsChange.text = amountText

            // 设置颜色
            val color = if (isPositive) {
                ContextCompat.getColor(binding.root.context, R.color.c_base_blue)
            } else {
                ContextCompat.getColor(binding.root.context, R.color.c_text_1)
            }
            binding.starPointsChange.setTextColor(color)
        }

        /**
         * Parses text in yyyy-MM-dd HH:mm:ss form and reprints it as month 月 day 日 plus 24-hour
         * time, with no leading zeros on month and day. Any parse failure returns the input
         * unchanged. The formatters are created per call, so no SimpleDateFormat instance is
         * shared.
         */
        fun formatTime(timestamp: String): String {
            return try {
                // 假设时间格式为 yyyy-MM-dd HH:mm:ss
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("M月d日 HH:mm", Locale.getDefault())
                val date = inputFormat.parse(timestamp)
                outputFormat.format(date!!)
            } catch (e: Exception) {
                timestamp
            }
        }
    }

    /**
     * Rows are matched by id, and a matched row is rebound only when equals reports a difference.
     */
    class BillDiffCallback : DiffUtil.ItemCallback<StarBill>() {
        override fun areItemsTheSame(oldItem: StarBill, newItem: StarBill): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: StarBill, newItem: StarBill): Boolean {
            return oldItem == newItem
        }
    }
}
