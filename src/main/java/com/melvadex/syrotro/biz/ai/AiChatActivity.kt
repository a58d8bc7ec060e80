/*
 * Hosts AiHomeFragment in a single container and, when asked through Intent extras, moves focus to
 * the fragment's message input and raises the soft keyboard. start writes two boolean extras, and
 * initData reads them back under the same keys and swaps the fragment in. When the keyboard flag
 * is set, initData schedules focusMessageInput on the fragment's lifecycle scope after a 300 ms
 * pause, so the fragment's view can be created first.
 */
package com.melvadex.syrotro.biz.ai

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.lifecycleScope

import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityAiChatBinding

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AI聊天Activity
 *
 * 功能：
 * 1. 容器Activity，承载AiHomeFragment
 * 2. 支持通过Intent参数控制输入框状态
 *
 * Intent参数：
 * - EXTRA_KEYBOARD_SHOW: 是否显示键盘并获得焦点，默认false
 * - EXTRA_ADD_FILE: 是否添加文件，默认false
 *
 * 使用示例：
 * ```kotlin
 * // 打开页面但不显示键盘
 * AiChatActivity.start(this, shouldShowKeyboard = false)
 *
 * // 打开页面并显示键盘
 * AiChatActivity.start(this, shouldShowKeyboard = true)
 * ```
 */
class AiChatActivity : BaseActivity<ActivityAiChatBinding>() {

    /**
     * 是否应该显示键盘
     */
    private var shouldShowKeyboard = false

    override fun initBinding(): ActivityAiChatBinding {
        return ActivityAiChatBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // ✅ 读取Intent参数
        shouldShowKeyboard = intent.getBooleanExtra("EXTRA_KEYBOARD_SHOW", false)
        val shouldAddFile = intent.getBooleanExtra("EXTRA_ADD_FILE", false)

        // 2. 加载AiHomeFragment到容器

        val fragment =  AiHomeFragment()

        // replace is used rather than add, so the container holds a single fragment. commit is
        // asynchronous, so the fragment's view does not exist yet when this call returns, which is
        // why the focus step is delayed.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()

        // ✅ 6. 如果需要显示键盘，延迟执行（确保UI已初始化）
        if (shouldShowKeyboard) {
            // The coroutine is tied to the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before the delay ends.
            fragment.lifecycleScope.launch {
                delay(300) // 延迟300ms，确保Fragment的View已创建
                focusMessageInput()
            }
        }
    }



    /**
     * 将焦点设置到消息输入框
     */
    fun focusMessageInput() {
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            // The fragment is looked up again rather than captured. The isAdded and view checks
            // turn the call into a no-op when the view is not ready yet, for example when 300 ms
            // was not long enough.
            if (fragment != null && fragment.isAdded && fragment.view != null) {
                val etMessage = fragment.view?.findViewById<EditText>(R.id.etMessage)
                etMessage?.let { editText ->

                    editText.requestFocus()

                    // 显示键盘
                    editText.postDelayed({
                        // The 100 ms post lets the focus request settle before showSoftInput runs.
                        // If the service is unavailable, the cast yields null and no keyboard is
                        // requested.
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                    }, 100)

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object Launcher {
        /**
         * 启动AiChatActivity
         *
         * @param context 上下文
         * @param shouldShowKeyboard 是否显示键盘，默认false
         * @param shouldAddFile 是否添加文件，默认false
         */
        fun start(
            context: Context,
            shouldShowKeyboard: Boolean = false,
            shouldAddFile: Boolean = false
        ) {
            // These keys must match the strings read in initData, where a missing extra reads as
            // false.
            val intent = Intent(context, AiChatActivity::class.java).apply {
                putExtra("EXTRA_KEYBOARD_SHOW", shouldShowKeyboard)
                putExtra("EXTRA_ADD_FILE", shouldAddFile)
            }
            context.startActivity(intent)
        }

    }
}
