/*
 * Shows a view-binding layout and registers a BackClickAction, built from this activity and the
 * value 1, as its finish view's back click handler.
 */
package com.melvadex.syrotro.a

import actions.BackClickAction
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvadex.syrotro.databinding.ActivityBusinessBinding
import extensions.setBackClickListener

class BusinessActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBusinessBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned here, before setContentView, because its root is the view
        // handed over.
        binding = ActivityBusinessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 添加返回点击事件
        binding.finish.setBackClickListener(
            BackClickAction(
                this, 1
            )
        )
    }


}
