/*
 * Builds a bottom sheet whose vertical list has one row per tag group, and each row holds its own
 * MusicStyleAdapter laid out in a wrapping flex grid. The dialog keeps no copy of the tags. The
 * lists passed in are the ones the rows show and change, so the selection lives in the data
 * objects themselves. Reset walks all three lists and then rebinds every row. Close and resume
 * only dismiss, so the flags stay as the user left them.
 */
package com.melvadex.syrotro.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.MusicStyleAdapter
import com.melvadex.syrotro.data.AiMusicSelectData
import com.melvadex.syrotro.databinding.DialogMusicSettingBinding
import com.melvadex.syrotro.databinding.ItemAiMusicSettingBinding

/**
 * Bottom dialog with the style, emotion and scene tags, one section each. A tap toggles a tag's
 * isSelect in the caller's own lists, so the caller reads the choice back when the dialog closes.
 * reset clears every tag; resume and close dismiss.
 */
class AiMusicSettingDialog(
    context: Context,
    styles: MutableList<AiMusicSelectData>,
    emotions: MutableList<AiMusicSelectData>,
    scenes: MutableList<AiMusicSelectData>
) : Dialog(context, R.style.BottomDialogTheme) {

    private val binding = DialogMusicSettingBinding.inflate(LayoutInflater.from(context))
    /**
     * The order of the pairs is the row order. Each row's title is the pair's first value and its
     * tags are the second.
     */
    private val sections = listOf("风格" to styles, "情绪" to emotions, "场景" to scenes)

    init {
        setContentView(binding.root)
        // Setting the width to MATCH_PARENT after setContentView makes the bottom-anchored sheet
        // span the full width of the screen.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply { width = WindowManager.LayoutParams.MATCH_PARENT }
        }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = SectionAdapter()
        binding.close.setOnClickListener { dismiss() }
        binding.resume.setOnClickListener { dismiss() }
        binding.reset.setOnClickListener {
            // Only the isSelect flags change, and every list keeps its items and order.
            // notifyDataSetChanged then rebinds each row, which builds fresh inner adapters from
            // the cleared lists.
            sections.forEach { (_, list) -> list.forEach { it.isSelect = false } }
            binding.recycler.adapter?.notifyDataSetChanged()
        }
    }

    private class SectionHolder(val binding: ItemAiMusicSettingBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Outer adapter over the sections. Its item count is the number of pairs in sections, here
     * three.
     */
    private inner class SectionAdapter : RecyclerView.Adapter<SectionHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder =
            SectionHolder(ItemAiMusicSettingBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_ai_music_setting, parent, false)
            ))

        override fun getItemCount() = sections.size

        override fun onBindViewHolder(holder: SectionHolder, position: Int) {
            val (title, list) = sections[position]
            holder.binding.tvTitle.text = title
            // A new inner adapter is made on every bind, so a recycled row never keeps a click
            // listener that points at another section's list.
            val adapter = MusicStyleAdapter()
            // index is the position in the inner adapter, and it matches the position in list
            // because setList below gets that same list. For example, a tap at index 2 flips
            // list[2] and redraws only that tag.
            adapter.setOnItemClickListener { _, _, index ->
                list[index].isSelect = !list[index].isSelect
                adapter.notifyItemChanged(index)
            }
            holder.binding.recycler.layoutManager = FlexboxLayoutManager(holder.itemView.context)
            holder.binding.recycler.adapter = adapter
            adapter.setList(list)
        }
    }
}
