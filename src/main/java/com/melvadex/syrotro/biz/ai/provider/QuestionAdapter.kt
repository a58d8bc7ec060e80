/*
 * Lists question cards, each with several alternative texts and an index saying which one is
 * shown. Binding styles the card by its type, shows contents[index] and sets up two clicks. The
 * switch icon flips the card and moves to the next text halfway through the flip. The action
 * button passes the text currently on screen to the callback given at construction. cycleContent
 * changes item.index on the data object itself, so the chosen text is still shown when the row is
 * bound again.
 */
package com.melvadex.syrotro.biz.ai.provider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvadex.syrotro.R
import com.melvadex.syrotro.data.Question
import com.melvadex.syrotro.databinding.ItemQuestionBinding
import com.syrotro.utils.BackgroundUtils

/**
 * 通用问题列表适配器，支持图片/文本类型切换，动画翻动等。
 *
 * @property questionClickListener 问题点击回调，返回点击的文本内容。
 */
class QuestionAdapter(
    questionClick: (content: String) -> Unit,
) :
    BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_question) {

    /**
     * This is a var, and onTakeClick reads it at click time, so a replacement callback takes
     * effect without rebinding.
     */
    var questionClickListener: (String) -> Unit = questionClick

    override fun convert(holder: BaseViewHolder, item: Question) {
        val binding = ItemQuestionBinding.bind(holder.itemView)

        if (item.type == "TEXT") {
            binding.tvTake.text = "聊一聊"
            binding.ivBg.setImageResource(R.drawable.icon_make_content)
        } else if (item.type == "IMAGE") {
            binding.tvTake.text = "去生成"
            binding.ivBg.setImageResource(R.drawable.icon_make_image)
        }

        //处理按钮边距
        val params = binding.tvTake.layoutParams as? ConstraintLayout.LayoutParams
        // Only "TEXT" gets an 8dp start margin; every other type, including "IMAGE", gets 12dp.
        params?.marginStart =
            (if (item.type == "TEXT") BackgroundUtils.dpToPx(8) else BackgroundUtils.dpToPx(12)).toInt()

        //处理文案边距
        val contentParams = binding.tvContent.layoutParams as? ConstraintLayout.LayoutParams
        contentParams?.marginStart =
            (if (item.type == "TEXT") BackgroundUtils.dpToPx(8) else BackgroundUtils.dpToPx(12)).toInt()

        //问题内容文本
        binding.tvContent.text = item.contents.getOrNull(item.index).orEmpty()

        // Both listeners are set again on every bind, so each click uses the item and binding of
        // the row as it is currently bound.
        binding.icSwitch.setOnClickListener { onFlipClick(this, binding, item, it) }
        binding.tvTake.setOnClickListener { onTakeClick(this, binding, it) }

        //tvTake 背景
        BackgroundUtils.applyBackground(
            binding.tvTake,
            BackgroundUtils.radius(12).cornerRadius(
                BackgroundUtils.cornerRadius(
                    ContextCompat.getColor(
                        binding.tvTake.context, R.color.c_base_blue
                    )
                )
            )
        )
    }

    /**
     * 处理卡片翻转点击事件，切换问题内容。
     */
    private fun onFlipClick(
        adapter: QuestionAdapter, binding: ItemQuestionBinding, item: Question, view: View
    ) {
        //设置旋转
        adapter.flipCard(binding.root) { cycleContent(item, binding) }
    }

    /**
     * 处理“去生成/聊一聊”按钮点击事件。
     */
    private fun onTakeClick(adapter: QuestionAdapter, binding: ItemQuestionBinding, view: View) {
        // This sends the text as it is displayed, so after one or more flips the callback receives
        // the newer content.
        adapter.questionClickListener.invoke(binding.tvContent.text.toString())
    }

    /**
     * 切换问题内容，循环显示所有内容。
     */
    private fun cycleContent(item: Question, binding: ItemQuestionBinding) {
        // With 3 contents the index steps 0→1→2→0. With empty contents it goes to 1, is reset to
        // 0, and the empty string is shown.
        item.index++
        if (item.index >= item.contents.size) {
            item.index = 0
        }
        binding.tvContent.text = item.contents.getOrNull(item.index).orEmpty()
    }

    /**
     * 使用动画切换卡片内容。
     *
     * @param view 卡片视图。
     * @param block 动画结束后执行的回调。
     */
    fun flipCard(view: View, block: () -> Unit) {
        // Each half takes 250ms, so a full flip lasts 500ms and the card is edge-on, facing away
        // from view, at its midpoint.
        val animator1 = ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f).apply { duration = 250 }
        val animator2 =
            ObjectAnimator.ofFloat(view, "rotationY", 90f, 180f).apply { duration = 250 }
        animator1.addListener(FlipAnimatorListener(view, animator2, block))
        animator1.start()
    }

    /**
     * 动画监听器，处理动画结束后的逻辑。
     */
    class FlipAnimatorListener(
        private val view: View,
        private val animator: ObjectAnimator,
        private val block: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // At the midpoint the view jumps to -90°, and the second animator's 90→180 values are
            // replaced with -90→0. The card therefore finishes facing front instead of mirrored at
            // 180°.
            view.rotationY = -90f // 后半段从 -90° 转回 0°
            animator.setFloatValues(-90f, 0f)
            animator.start()
            // The block runs while the card is edge-on, so the text change happens out of sight.
            block()
        }
    }
}
