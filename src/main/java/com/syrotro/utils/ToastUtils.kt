/*
 * Shows a short toast centred on screen with the given message, using a custom LayoutToastBinding
 * layout. The layout is inflated fresh on every call.
 */
package com.syrotro.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.melvadex.syrotro.databinding.LayoutToastBinding

object ToastUtils {
    fun showToast(context: Context, message: String) {
        val binding = LayoutToastBinding.inflate(LayoutInflater.from(context))
        binding.message.setText(message)

        val toast = Toast(context)
        // The inflated layout's root replaces the toast's default view.
        toast.setView(binding.root)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
