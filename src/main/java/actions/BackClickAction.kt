package actions

import android.app.Activity
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 * 标题栏返回点击：点击左侧返回时关闭所在页面
 * @param activity 所在页面
 * @param index 设置它的页面的编号
 */
class BackClickAction(private val activity: Activity, val index: Int) : OnTitleBarListener {
    override fun onLeftClick(titleBar: TitleBar) {
        activity.finish()
    }
}
