/*
 * Edits a single text value, either a nickname or a signature, and hands the edited text back to
 * the calling screen as the "RESULT_CONTENT" extra with RESULT_OK. The edit type and starting text
 * come from HeadActivity.sharedViewModel, and initData shows only the layout and input that match
 * that type. One TextWatcher, attached to both inputs, keeps currentContent, the unsaved-changes
 * flag, the character counter, the submit button color and the view model's flag in step. The
 * right title button submits only when the text differs from the original; the left button and
 * back both finish without setting a result.
 */
package com.melvadex.syrotro.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.hjq.bar.TitleBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityEditTextBinding
import com.syrotro.utils.InputUtils
import com.melvadex.syrotro.viewmodel.HeadViewModel
import com.hjq.bar.OnTitleBarListener as TitleBarListener
import app.analytics.ToastHelper

/**
 * 编辑文本页面
 * 支持编辑昵称和个性签名
 */
class EditTextActivity : BaseActivity<ActivityEditTextBinding>() {

    /**
     * Shared with HeadActivity; if it is null, initData shows a toast and finishes before touching
     * any view.
     */
    private var viewModel: HeadViewModel? = null

    private var originalContent: String = ""

    private var currentContent: String = ""

    /**
     * True only while currentContent differs from originalContent; it gates submitting, picks the
     * right button color and is copied into the view model.
     */
    private var hasUnsavedChanges = false

    /**
     * Expected to be "name" or "signature"; any other value ends the activity in initData, and
     * updateCounter uses it to pick both the limit and the counter view.
     */
    private var editType: String = ""

    override fun initBinding(): ActivityEditTextBinding
    {
        return ActivityEditTextBinding.inflate(layoutInflater)
    }

    override fun initData()
    {
        // 获取 ViewModel
        viewModel = HeadActivity.sharedViewModel
        
        updateCounter()

        // 检查 ViewModel 是否有效
        if (viewModel == null) {
            Log.e("EditTextActivity", "ViewModel is null!")
            ToastHelper.show("数据加载失败")
            finish()
            return
        }

        // 从 ViewModel 获取编辑类型和原始内容
        editType = viewModel?.editType ?: ""
        originalContent = viewModel?.originalContent ?: ""
        currentContent = originalContent

        Log.d("EditTextActivity", "editType: $editType, originalContent: $originalContent")

        // 根据编辑类型设置界面
        when (editType) {
            "name" -> {
                // 编辑昵称
                binding.nameLayout.setBackgroundResource(R.color.white)
                binding.titlebar.setTitle("用户名")
                binding.nameLayout.visibility = View.VISIBLE

                binding.contentEdit.hint = "请输入昵称"

                // The text is set before the TextWatcher is attached, so loading the original
                // content does not mark the screen as changed.
                binding.contentEdit.setText(originalContent)

                updateCounter()
                InputUtils.bindHideKeyboardOnClick(this, binding.contentEdit, binding.nameLayout)
            }
            "signature" -> {
                // 编辑个性签名
                binding.nameLayout.setBackgroundResource(R.color.layout_bg)
                binding.titlebar.setTitle("个性签名")
                binding.signaturLayout.visibility = View.VISIBLE
                binding.multiLineEdit.hint = "请输入你的个性签名"

                binding.multiLineEdit.setText(originalContent)

                // 初始化计数显示
                updateCounter()
                InputUtils.bindHideKeyboardOnClick(this, binding.multiLineEdit, binding.nameLayout)
            }
            else -> {
                Log.e("EditTextActivity", "Unknown editType: $editType")
                ToastHelper.show("编辑类型错误")
                finish()
                return
            }
        }


        // 追加输入过滤器
        val signatureFilters = binding.multiLineEdit.filters
        // The InputUtils filter is appended to the filters already on the view rather than
        // replacing them, so any limits declared in the layout keep applying.
        val signatureList = signatureFilters.toMutableList()
        signatureList.add(InputUtils.getInputFilter())
        binding.multiLineEdit.filters = signatureList.toTypedArray()

        val contentFilters = binding.contentEdit.filters
        val contentList = contentFilters.toMutableList()
        contentList.add(InputUtils.getInputFilter())
        binding.contentEdit.filters = contentList.toTypedArray()

        // 监听标题栏左侧按钮（返回）和右侧按钮（提交）点击
        binding.titlebar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }

            override fun onRightClick(titleBar: TitleBar?) {
                // Tapping submit with no changes does nothing.
                if (hasUnsavedChanges) {
                    submitResult()
                }
            }
        })

        updateTitleBarColor()

        // 监听 EditText 文本变化
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both inputs share this watcher, but only the visible one is edited, so
                // currentContent always reflects the active field.
                currentContent = s?.toString() ?: ""
                // Example: original "Tom", typing "Tomm" gives true; deleting back to "Tom" gives
                // false again and the button returns to the inactive color.
                hasUnsavedChanges = currentContent != originalContent
                updateTitleBarColor()
                updateCounter()
                // 更新 ViewModel 中的标记
                viewModel?.hasUnsavedChanges = hasUnsavedChanges
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }

        binding.contentEdit.addTextChangedListener(textWatcher)
        binding.multiLineEdit.addTextChangedListener(textWatcher)

        // 监听返回键
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /**
     * 提交结果
     */
    private fun submitResult() {
        // 校验昵称：为空时阻止提交
        if (editType == "name") {
            // Only the nickname is checked, and only for zero length, so a signature may be
            // submitted empty and a nickname of spaces passes.
            if (currentContent.length == 0) {
                ToastHelper.show("昵称不能为空")
                return
            }
        }

        // 设置结果
        val intent = Intent()
        intent.putExtra("RESULT_CONTENT", currentContent)
        setResult(android.app.Activity.RESULT_OK, intent)
        
        // 更新 ViewModel 状态
        viewModel?.hasUnsavedChanges = false
        
        finish()
    }

    /**
     * 更新字数统计
     */
    private fun updateCounter() {
        val count = currentContent.length
        // The limit here is only displayed. Example: a 5-character nickname shows "5/20" in
        // tvCount, and a 5-character signature shows "5/100" in tvCharCount.
        val max = when (editType) {
            "name" -> 20
            "signature" -> 100
            else -> 100
        }

        if (editType == "name") {
            binding.tvCount.text="$count/$max"
        } else if (editType == "signature") {
            binding.tvCharCount.text ="$count/$max"
        }
    }

    /**
     * 更新标题栏颜色
     */
    private fun updateTitleBarColor() {
        // app_color marks the submit button as active; weberror_text is used while there is
        // nothing to submit.
        val rightButtonColor = if (hasUnsavedChanges) {
            getColor(R.color.app_color)
        } else {
            getColor(R.color.weberror_text)
        }
        binding.titlebar.setRightTitleColor(rightButtonColor)
    }
}
