/*
 * Lets the user pick a font scale level with a slider while watching a preview list rescale live.
 * Each slider move applies a temporary override through FontScaleManager.setOverrideLevel,
 * refreshes the preview and posts a FontScaleEvent with true. Nothing is persisted until the right
 * title button's confirm dialog accepts: the level is then saved, a FontScaleEvent with false is
 * posted and the app is relaunched in a new process. Each path that leaves the screen without
 * saving calls FontScaleManager.reset() first. savedLevel holds the level stored when the screen
 * opened, and selectedLevel follows the slider.
 */
package com.melvadex.syrotro.activity

import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.TitleBar
import com.melvadex.syrotro.R
import com.melvadex.syrotro.adapter.NewsAdapter
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.data.NewsItem
import com.melvadex.syrotro.databinding.ActivityFontSizeSettingBinding
import com.melvadex.syrotro.dialog.ConfirmDialog
import com.syrotro.utils.FontScaleLevel
import com.syrotro.utils.FontScaleManager
import com.syrotro.utils.InputUtils
import event.FontScaleEvent
import kotlin.system.exitProcess
import com.hjq.bar.OnTitleBarListener as TitleBarListener

class FontSizeSettingActivity : BaseActivity<ActivityFontSizeSettingBinding>() {

    private lateinit var previewAdapter: NewsAdapter
    /**
     * Follows the slider; it is compared with savedLevel to decide whether leaving needs a
     * confirmation.
     */
    private var selectedLevel: FontScaleLevel = FontScaleLevel.STANDARD
    private var savedLevel: FontScaleLevel = FontScaleLevel.STANDARD

    override fun initData() {
        // Read once on open, so later slider overrides do not change what counts as "unchanged".
        savedLevel = FontScaleManager.getSavedLevel()
        selectedLevel = savedLevel
        setupTitleBar()
        setupTabs()
        setupPreviewList()
        setupSlider()
    }

    private fun setupTitleBar() {
        // 设置返回按钮点击监听
        InputUtils.setTitleBarClickListener(binding.titleBar) {
            // 返回操作
            FontScaleManager.reset()
            finish()
        }

        // 设置返回键回调
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                FontScaleManager.reset()
                finish()
            }
        })

        // 设置标题栏按钮点击监听
        binding.titleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onTitleClick(titleBar: TitleBar?) {
            }

            override fun onLeftClick(titleBar: TitleBar?) {
                FontScaleManager.reset()
                finish()
            }

            // The right button is the commit path and goes through confirmExit instead of
            // finishing directly.
            override fun onRightClick(titleBar: TitleBar?) {
                confirmExit()
            }
        })


    }

    private fun restartApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task with
        // nothing from the old stack above it.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // The process is killed right after the launch request, because the dialog tells the user
        // the new size only takes effect after a restart.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun setupSlider() {
        // The slider index and the level convert both ways: toScaleIndex sets the starting
        // position, and fromLegacyIndex maps each new index back to a level.
        binding.fontSizeSelector.selectedIndex = with(FontScaleLevel) { selectedLevel.toScaleIndex() }
        binding.fontSizeSelector.onSizeChangeListener = { index ->
            selectedLevel = FontScaleLevel.fromLegacyIndex(index)
            FontScaleManager.setOverrideLevel(selectedLevel)
            refreshPreview()
            org.greenrobot.eventbus.EventBus.getDefault().post(FontScaleEvent(selectedLevel, true))
        }
    }

    private fun setupTabs() {
        // 默认选中第一项
        binding.listPageTab.isSelected = true

        // Tab 切换事件
        binding.listPageTab.setOnClickListener {
            binding.listPageTab.setBackgroundResource(R.drawable.font_setting_tab_selected)
            binding.listPageTab.setTextColor(getColor(R.color.c_text_1))
            binding.detailPageTab.setBackgroundResource(android.R.color.transparent)
            binding.detailPageTab.setTextColor(getColor(R.color.text2_color))
        }

        binding.detailPageTab.setOnClickListener {
            binding.detailPageTab.setBackgroundResource(R.drawable.font_setting_tab_selected)
            binding.detailPageTab.setTextColor(getColor(R.color.c_text_1))
            binding.listPageTab.setBackgroundResource(android.R.color.transparent)
            binding.listPageTab.setTextColor(getColor(R.color.text2_color))
        }
    }

    private fun setupPreviewList() {
        // The click callback is left empty, so tapping a preview item does nothing.
        previewAdapter = NewsAdapter { _, _ ->
            // 预览列表不需要点击事件
        }
        binding.previewList.layoutManager = LinearLayoutManager(this)
        binding.previewList.adapter = previewAdapter
        // The sample items are fixed; one has a null cover, so the preview shows rows both with
        // and without an image.
        previewAdapter.replaceItems(createPreviewItems())
    }

    private fun refreshPreview() {
        previewAdapter.applyFontScale(selectedLevel)
    }

    private fun createPreviewItems(): List<NewsItem> {
        return listOf(
            NewsItem(
                aid = "preview_1",
                cover = "https://picsum.photos/200/140?random=1",
                title = "你可根据阅读习惯，拖动下边的滑块，可实时预览字体大小的变化",
                authorNickname = "示例应用官方",
                commentCount = 0,
                publishTime = "刚刚"
            ),
            NewsItem(
                aid = "preview_2",
                cover = null,
                title = "现货白银突破73美元/盎司再创历史新高",
                authorNickname = "新浪财经",
                commentCount = 0,
                publishTime = "1小时前"
            ),
            NewsItem(
                aid = "preview_3",
                cover = "https://picsum.photos/200/140?random=3",
                title = "硬核实力拉满 我国三大深海载人潜水器2025年突破不断",
                authorNickname = "央视新闻",
                commentCount = 0,
                publishTime = "2小时前"
            )
        )
    }

    private fun commitFontScaleAndRestart() {
        // The level is saved before the event is posted and before restartApp, because restartApp
        // ends the process and nothing after it would run.
        FontScaleManager.saveLevel(selectedLevel)
        org.greenrobot.eventbus.EventBus.getDefault().post(FontScaleEvent(selectedLevel, false))
        restartApp()
    }

    /**
     * Cancelling leaves the override and selectedLevel as they are, so the user stays on the page
     * and can keep adjusting.
     */
    private fun onFontChangeCancelled() {
        // 不保存，什么都不做，保持当前状态
    }

    private fun confirmExit() {
        // If the slider ends on the stored level, the screen resets and closes without showing the
        // dialog.
        if (selectedLevel == savedLevel) {
            FontScaleManager.reset()
            finish()
            return
        }

        val dialog = ConfirmDialog(
            context = this,
            title = "字体调整",
            content = "字体调整后需要重启本 APP 才能生效",
            confirmText = "确定",
            cancelText = "取消"
        )
        dialog.setOnConfirm { commitFontScaleAndRestart() }
        dialog.setOnCancel { onFontChangeCancelled() }
        dialog.show()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FontSizeSettingActivity::class.java))
        }
    }

    override fun initBinding(): ActivityFontSizeSettingBinding {
        return ActivityFontSizeSettingBinding.inflate(layoutInflater)
    }
}
