/*
 * Shows a view-binding layout and registers a NavClickAction, built from this activity and the
 * value 1, as its finish view's back click handler.
 */
package com.melvadex.syrotro.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvadex.syrotro.databinding.ActivityClearBrowseBinding
import extensions.setBackClickListener

class ClearBrowseActivity : AppCompatActivity() {

    private lateinit var binding: ActivityClearBrowseBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated first, since setContentView takes its root view.
        binding = ActivityClearBrowseBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // 添加返回点击事件
        binding.finish.setBackClickListener(
            NavClickAction(
                this, 1
            )
        )
    }

}
