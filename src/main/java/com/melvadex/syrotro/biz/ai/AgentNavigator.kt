/*
 * Turns an agent id or a link string into a screen launch. openLink sends strings that begin with
 * "agent-" to openAgent, sends http or https URLs to WebActivity, and ignores anything else.
 * openAgent maps each known id to an activity class. The chat and music branches launch their
 * screens themselves and return early, and unknown ids do nothing.
 */
package com.melvadex.syrotro.biz.ai

import android.content.Context
import android.content.Intent
import com.melvadex.syrotro.activity2.WebActivity
import com.syrotro.utils.PrefKeys.LoginKeys

object AgentNavigator {
    fun openAgent(context: Context, agentId: String) {
        val target = when (agentId) {
            "agent-gen-image" -> AIBitmapCreationActivity::class.java
            "agent-gen-text" -> {
                // Chat has its own start helper, so the return skips the shared startActivity at
                // the end.
                AiChatActivity.start(context)
                return
            }
            "agent-gen-video" -> AIVideoCreationActivity::class.java
            "agent-gen-music" -> {
                // 检查登录状态
                val isLoggedIn = com.tencent.mmkv.MMKV.defaultMMKV().getBoolean(LoginKeys.loggedInKey(), false)
                // The login flag defaults to false when the key is absent, so on a fresh install
                // the user is sent to the login screen.
                if (isLoggedIn) {
                    // 已登录，跳转到AI音乐创作页面
                    context.startActivity(Intent(context, AiMusicActivity::class.java))
                } else {
                    // 未登录，跳转到登录页面
                    context.startActivity(Intent(context, com.melvadex.syrotro.activity.login.LoginActivity::class.java))
                }
                return
            }
            else -> return
        }
        // Reached only for the image and video ids, since every other branch returns.
        context.startActivity(Intent(context, target))
    }

    fun openLink(context: Context, url: String) {
        when {
            // The whole string is passed as the id, so it must match exactly: "agent-gen-text"
            // opens chat, while "agent-other" does nothing.
            url.startsWith("agent-") -> openAgent(context, url)
            url.startsWith("https://") || url.startsWith("http://") -> {
                WebActivity.startWithUrl(context,url)
            }
        }
    }
}
