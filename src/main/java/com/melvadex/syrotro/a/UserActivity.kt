package com.melvadex.syrotro.a

import actions.BackClickAction
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvadex.syrotro.databinding.ActivityUserBinding
import extensions.setBackClickListener

class UserActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before setContentView so that the binding's root becomes the screen's content.
        binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 添加返回点击事件
        binding.titleBar.setBackClickListener(
            BackClickAction(
                this, 2
            )
        )
    }


}
