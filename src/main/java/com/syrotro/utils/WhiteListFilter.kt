/*
 * Holds the shared ad rule set and two whitelists of websites. updateRules swaps in newly parsed
 * rules and keeps the old set when parsing throws. The whitelist checks test only the host of a
 * URL.
 */
package com.syrotro.utils

import android.net.Uri
import com.melvadex.syrotro.data.WebsiteManagerListData

object WhiteListFilter {

    @Volatile
    var rules: AdRuleSet = AdRuleSet.createDefault()
// 维护白名单 列表
    val hostWhiteList = mutableListOf<WebsiteManagerListData>()  // 网站白名单
    val urlWhiteList = mutableListOf<WebsiteManagerListData>()   // URL白名单
    // 判断 host 是否在白名单
    fun isInHostWhiteList(checkUrl: String?): Boolean {
        //如果根本没有网址进来 就忽略返回true
        if(checkUrl==null){
            // A null URL counts as whitelisted.
            return true
        }
        val host = Uri.parse(checkUrl).host?.lowercase() ?: ""   // 提取 host

        // This is a substring test: host "m.example.com" matches website "example.com". The host
        // is lowercased but website entries are compared as stored.
        return hostWhiteList.any { host.contains(it.website) }
    }

    // 判断 URL 是否在白名单
    fun isInUrlWhiteList(checkUrl: String?):Boolean {
        //如果根本没有网址进来 就忽略直接返回true
        if(checkUrl==null){
            return true
        }
        val host = Uri.parse(checkUrl).host?.lowercase() ?: ""   // 提取 host
        // Despite the URL list's name, only the host is tested here.
        return urlWhiteList.any { host.contains(it.website) }
    }

    // 解析规则文本并更新规则
    fun updateRules(adblockText: String) {
        rules = try {
            FilterRuleParser.parse(adblockText)
        } catch (e: Exception) {
            // On any parse exception, the current rules stay in place.
            rules // 解析失败就保持旧规则
        }

    }

    //设置网站白名单
    fun setHostWhiteList(white: List<WebsiteManagerListData>) {
        // The contents are replaced in place, so the list object itself stays the same.
        hostWhiteList.clear()
        hostWhiteList.addAll(white)

    }
    //设置 URL 白名单。
    fun setUrlWhiteList(white:List<WebsiteManagerListData>){
        urlWhiteList.clear()
        urlWhiteList.addAll(white)

    }


}
