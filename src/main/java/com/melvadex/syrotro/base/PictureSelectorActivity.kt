/*
 * Hosts the picture selector screen, driven by the shared SelectorConfig held in
 * SelectorProviders. attachBaseContext applies the configured language before creation. onCreate
 * then loads the config, colors the status and navigation bars, sets the layout, pads the bottom
 * bar by the navigation bar inset and adds the selector fragment. When that fragment is destroyed
 * the activity finishes itself, and finish plays the configured exit animation.
 */
package com.melvadex.syrotro.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.IBridgeViewLifecycle
import com.luck.picture.lib.basic.PictureContextWrapper
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.immersive.ImmersiveManager
import com.luck.picture.lib.language.PictureLanguageUtils
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.luck.picture.lib.utils.StyleUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PictureSelectorActivity : AppCompatActivity() {

    // 配置选择对象
    var selectorConfig: SelectorConfig? = null

    /**
     * 设置状态栏背景色与图片选择的样式一致
     */
    private fun setStatusBarColor() {
        // Requires initSelectorConfig to have run, which onCreate ensures. The grey resource is
        // used wherever StyleUtils.checkStyleValidity rejects a configured color.
        val style = selectorConfig!!.selectorStyle.selectMainStyle
        val statusBarColor = style.statusBarColor
        val navigationBarColor = style.navigationBarColor
        val isDarkStatusBarBlack = style.isDarkStatusBarBlack
        // isDarkStatusBarBlack is passed through unchanged; only the two colors fall back to grey.
        ImmersiveManager.immersiveAboveAPI23(
            this,
            if (StyleUtils.checkStyleValidity(statusBarColor)) statusBarColor else ContextCompat.getColor(
                this,
                com.luck.picture.lib.R.color.ps_color_grey
            ),
            if (StyleUtils.checkStyleValidity(navigationBarColor)) navigationBarColor else ContextCompat.getColor(
                this,
                com.luck.picture.lib.R.color.ps_color_grey
            ),
            isDarkStatusBarBlack
        )
    }

    /**
     * 初始化选择配置信息
     */
    private fun initSelectorConfig() {
        // Reads the same shared config that the launch extension fills in before starting this
        // activity.
        selectorConfig = SelectorProviders.getInstance().selectorConfig
        // onDestroy finishes the activity after a 2 ms delay. The delay is cancelled with lifecycleScope
        // if the activity is destroyed first.
        selectorConfig?.viewLifecycle = (object : IBridgeViewLifecycle {
            // Nothing is done when the fragment's view is created; only onDestroy has an effect
            // here.
            override fun onViewCreated(fragment: Fragment, view: View, savedInstanceState: Bundle?) {
            }
            override fun onDestroy(fragment: Fragment) {
                lifecycleScope.launch {
                    delay(2L)
                    finish()
                }
            }
        })
    }

    /**
     * 添加Fragment
     */
    private fun addSelectorFragment() {
        // The same tag serves as the existence check key, the fragment tag and the back-stack
        // entry name.
        val tag = PictureSelectorFragment.TAG
        // The fragment is added only when ActivityCompatHelper.checkFragmentNonExits returns true.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (ActivityCompatHelper.checkFragmentNonExits(this, tag)) {
            supportFragmentManager.beginTransaction()
                .add(com.luck.picture.lib.R.id.fragment_container, PictureSelectorFragment.newInstance(), tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Runs before onCreate, so selectorConfig is not set yet and the config is read straight from
     * SelectorProviders; with no config the context is used unwrapped.
     */
    override fun attachBaseContext(newBase: Context?) {
        val config = SelectorProviders.getInstance().selectorConfig
        if (config != null) {
            super.attachBaseContext(PictureContextWrapper.wrap(newBase, config.language, config.defaultLanguage))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun finish() {
        super.finish()
        // A null config keeps the default transition; otherwise the entering side gets no
        // animation (0) and this activity leaves with the style's exit animation.
        val config = selectorConfig
        if (config != null) {
            // 设置退出动画
            overridePendingTransition(0, config.selectorStyle.windowAnimationStyle.activityExitAnimation)
        }
    }

    /**
     * 设置语言
     */
    fun initAppLanguage() {
        if (selectorConfig != null) {
            // The language is applied only when language is not -2 and isOnlyCamera is false.
            if (selectorConfig!!.language != -2) {
                if (!selectorConfig!!.isOnlyCamera) {
                    PictureLanguageUtils.setAppLanguage(this, selectorConfig!!.language,
                        selectorConfig!!.defaultLanguage)
                }
            }
        }
    }

    /**
     * 当系统配置发生改变时，重新设置语言
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called after super so the configured language is set again on top of the new
        // configuration.
        initAppLanguage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setStatusBarColor and the !! read below, which both need
        // selectorConfig.
        initSelectorConfig()
        // 设置状态栏背景色与图片选择的样式一致
        setStatusBarColor()
        setContentView(com.melvadex.syrotro.R.layout._ps_activity_container)
        // 处理系统窗口插图，以便不遮挡或覆盖内容
        val contentView = findViewById<View>(com.melvadex.syrotro.R.id.support_container)
        val bottomNarBar = findViewById<View>(com.melvadex.syrotro.R.id.bottom_nar_bar)
        val navigationBarColor = selectorConfig!!.selectorStyle.selectMainStyle.navigationBarColor
        // Uses the same grey fallback as setStatusBarColor, so the padded bottom bar matches the
        // navigation bar color.
        bottomNarBar.setBackgroundColor(if (StyleUtils.checkStyleValidity(navigationBarColor)) navigationBarColor else ContextCompat.getColor(this, com.luck.picture.lib.R.color.ps_color_grey))
        // The listener sits on the content container but pads the bottom bar view, so the bar
        // grows to fill the area behind the system navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v: View, insets: WindowInsetsCompat ->
            applyBottomInset(
                bottomNarBar,
                v,
                insets
            )
        }
        // Added last, once the layout and the inset handling are in place.
        addSelectorFragment()
    }

    /**
     * 处理系统窗口插图，以便不遮挡或覆盖内容
     */
    private fun applyBottomInset(
        listenedView: View,
        insetsView: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Only the navigation-bar bottom inset is used. For example, an inset of 63 px sets the
        // bar's bottom padding to 63 px while its left, top and right padding stay as they were.
        // With no navigation bar, the padding becomes 0.
        val listenedInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Apply the insets paddings to the view.
        listenedView.setPadding(
            listenedView.paddingLeft,
            listenedView.paddingTop,
            listenedView.paddingRight,
            listenedInsets.bottom
        )
        // Return CONSUMED if you don't want the window insets to keep being
        // passed down to descendant views.
        return insets
    }
}
