/*
 * Hosts a screen with a title bar and a text view meant for Markdown content. initData wires the
 * title bar to close the screen. It then takes the string from the "extra_markdown_content" extra,
 * or the built-in sample when that extra is absent, and passes it to applyMarkdown.
 */
package com.melvadex.syrotro.biz.markdown

import android.text.method.LinkMovementMethod
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityMarkdownPreviewBinding
import com.syrotro.utils.InputUtils

/**
 * Markdown 预览界面
 */
class MarkdownPreviewActivity : BaseActivity<ActivityMarkdownPreviewBinding>() {

    companion object {

    }

    override fun initBinding(): ActivityMarkdownPreviewBinding {
        return ActivityMarkdownPreviewBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // 设置标题栏点击返回
        InputUtils.setTitleBarClickListener(
            binding.titleBar,
            listener = {
                finish()
            },
        )
        // 设置 Markdown 内容
        val content =
            intent.getStringExtra("extra_markdown_content") ?: getDefaultMarkdown()
        applyMarkdown(content)
    }

    /**
     * Builds a sample that exercises headings, lists, code, a table, several link schemes, a quote
     * and three image forms. The footer embeds System.currentTimeMillis(), so the text differs on
     * each call. trimIndent drops the blank first and last lines.
     */
    fun getDefaultMarkdown(): String {
        return """
# Markdown 预览测试

这是一个用于测试 Markdown 显示的预览页面。

## 功能特性

- ✅ 支持标题
- ✅ 支持列表
- ✅ 支持代码块
- ✅ 支持表格
- ✅ 支持链接

## 代码示例

```kotlin
fun main() {
    println("Hello, Markdown!")
}
```

## 表格示例

| 功能 | 状态 | 说明 |
|------|------|------|
| 标题 | ✅ | 支持多级标题 |
| 列表 | ✅ | 支持有序和无序列表 |
| 代码 | ✅ | 支持代码高亮 |
| 表格 | ✅ | 支持表格渲染 |

## 链接示例

[GitHub](https://github.com)

[http](http://baidu.com)

[tel](tel:1888888888)

[mailto](mailto:111@github.com)

## 强调文本

这是 **粗体文本**，这是 *斜体文本*。

> 这是一个引用块
> 可以包含多行内容

## 图片加载
1：
[<img src="https://gips2.baidu.com/it/u=195724436,3554684702&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=960" width="40%" height="auto">](tel:888888888)

2：
[![2图](https://gips2.baidu.com/it/u=195724436,3554684702&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=960)](https://gips2.baidu.com/it/u=195724436,3554684702&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=960)

3res：
![3图](res://drawable/icon_user_def.webp)

---

*最后更新：${System.currentTimeMillis()}*
        """.trimIndent()
    }

    /**
     * 只启用文本中的链接点击，内容本身不在这里渲染
     */
    fun applyMarkdown(content: String) {
        // LinkMovementMethod makes clickable spans in the view respond to taps. Without it, links
        // are drawn but do nothing.
        binding.markdownTextView.movementMethod = LinkMovementMethod.getInstance()
    }
}
