package com.melvadex.syrotro.activity.login

import android.content.Context
import android.content.Intent
import com.melvadex.syrotro.activity.WebViewActivity

/**
 * Opens the login (one-click first; it falls back to the phone login) for a page, and the pages
 * a pop-up links to.
 */
object LoginHelper {

    fun startLogin(context: Context, fromPage: String = "", link: String? = null) {
        AppSession.putValue(context, fromPage, link)
        context.startActivity(Intent(context, OneClickLoginActivity::class.java))
    }

    fun showLogin(context: Context) = startLogin(context)

    fun toLogin(context: Context, fromPage: String) = startLogin(context, fromPage)

    /**
     * page "WebViewPage" or "ActivityDetailPage": the web page of params["link"]; a page without
     * a link opens nothing.
     */
    fun navigate(context: Context, page: String, params: Map<String, String>) {
        val link = params["link"]
        if (link.isNullOrEmpty()) return
        WebViewActivity.openUrlFromSource(context, link)
    }
}
