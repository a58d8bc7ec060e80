/*
 * Shows agents in a grid backed by an internal list that replaceItems swaps out wholesale. A tap
 * opens the agent through AgentNavigator using its agentId, while a long press is passed to the
 * constructor callback for the caller to handle.
 */
package com.melvadex.syrotro.biz.ai.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvadex.syrotro.R
import com.melvadex.syrotro.biz.ai.AgentNavigator
import com.melvadex.syrotro.data.ai.AgentItem
import com.melvadex.syrotro.databinding.ItemAiAgentGridBinding

/**
 * 智能体网格 Adapter，长按回调交由调用方处理。
 */
class AiAgentGridAdapter(
    val onItemLongClick: (AgentItem) -> Unit
) : RecyclerView.Adapter<AiAgentGridAdapter.ViewHolder>() {

    private val items = mutableListOf<AgentItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAiAgentGridBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * The given list is copied, so later changes to the caller's list are not seen here.
     * notifyDataSetChanged redraws every cell because no diff is computed.
     */
    fun replaceItems(data: List<AgentItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemAiAgentGridBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AgentItem) {
            // 仅展示名称与头像
            binding.nameText.text = item.name.ifEmpty { "智能体" }
            // A blank cover skips Glide and shows the default icon directly. An empty name shows a
            // fixed default label instead.
            if (item.cover.isNotBlank()) {
                Glide.with(binding.root.context)
                    .load(item.cover)
                    .placeholder(R.drawable.icon_smart_def)
                    .error(R.drawable.icon_smart_def)
                    .into(binding.avatar)
            } else {
                binding.avatar.setImageResource(R.drawable.icon_smart_def)
            }

            binding.root.setOnClickListener {
                AgentNavigator.openAgent(binding.root.context, item.agentId)
            }
            // Returning true consumes the long press, so the tap listener does not also open the
            // agent.
            binding.root.setOnLongClickListener {
                onItemLongClick(item)
                true
            }
        }
    }
}
