/*
 * Shows a reward progress circle that only moves forward and switches to a reward look once
 * progress counts as complete. percent remembers the highest accepted value, and setProgress
 * ignores anything lower. reset lowers it to 0 and restores the look for when no reward has been
 * reached.
 */
package com.melvadex.syrotro.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melvadex.syrotro.R
import com.melvadex.syrotro.databinding.ViewCoinRewardBinding
import com.syrotro.utils.applyBackground
import com.syrotro.utils.cornerRadius
import com.syrotro.utils.dpToPx
import com.syrotro.utils.hide
import com.syrotro.utils.radius
import com.syrotro.utils.show

class CoinRewardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: ViewCoinRewardBinding =
        ViewCoinRewardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.circle.applyBackground(
            radius(25).fill(
                cornerRadius(ContextCompat.getColor(context, R.color.back_40))
            )
        )
    }

    /**
     * The highest accepted progress. It becomes exactly 100 once the threshold is reached, so
     * after that only values of 100 or more pass until reset.
     */
    var percent = 0f
    fun reset() {
        percent = 0f
        // Since 0 >= 0, this always takes the below-threshold branch and undoes the completed
        // look.
        setProgress(0f)
    }

    fun setProgress(p: Float) {
        // Going backwards is ignored: with percent at 40, setProgress(30) changes nothing.
        if (p >= percent) {
            // 99.5 and above counts as complete; for example, 99.6 sets percent to 100 while the
            // circle still receives 99.6.
            if (p >= 99.5f) {
                percent = 100f
                binding.circle.setProgress(p)
                binding.tvReward.show()
                binding.ivHat.show()
                binding.ivReward.setImageResource(R.drawable.icon_reward)
                binding.ivReward.layoutParams.apply {
                    width = 46.dpToPx().toInt()
                    height = 46.dpToPx().toInt()
                    if (this is ConstraintLayout.LayoutParams) {
                        // UNSET drops the top constraint. The other branch sets PARENT_ID to restore
                        // it.
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            } else {
                // Below the threshold, tvReward and ivHat get hide(), and ivReward shows the
                // no-reward icon at 40 dp with its top constrained to the parent.
                binding.tvReward.hide()
                binding.ivHat.hide()
                binding.circle.setProgress(p)
                binding.ivReward.setImageResource(R.drawable.icon_no_reward)
                binding.ivReward.layoutParams.apply {
                    width = 40.dpToPx().toInt()
                    height = 40.dpToPx().toInt()
                    if (this is ConstraintLayout.LayoutParams) {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
                percent = p
            }
        }
    }

    fun setTvReward(tips: String) {
        binding.tvReward.text = tips
    }

}
