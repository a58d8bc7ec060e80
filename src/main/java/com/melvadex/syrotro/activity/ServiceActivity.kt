/*
 * Shows a view-binding layout and registers a NavClickAction, built from this activity and the
 * value 11, as its finish view's back click handler.
 */
package com.melvadex.syrotro.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvadex.syrotro.databinding.ActivityServiceBinding
import extensions.setBackClickListener

class ServiceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityServiceBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityServiceBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.finish.setBackClickListener(
            NavClickAction(
                this, 11
            )
        )
    }

}
