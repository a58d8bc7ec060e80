/*
 * Turns the text of an ad-filter list into an AdRuleSet, one line at a time. Blank lines and lines
 * starting with "!", "[" or "@@" are dropped. "||" lines become domain entries through parseRule,
 * bare "##" and "###" lines become general selectors, and "site##" or "site###" lines become
 * per-site selectors. Lines that match no branch are ignored.
 */
package com.syrotro.utils

object FilterRuleParser {

    fun parse(text: String): AdRuleSet {
        val domainMap = mutableMapOf<String, List<String>>()
        val elementRules = mutableListOf<String>()
        val siteElementMap = mutableMapOf<String, MutableList<String>>()

        text.lineSequence().forEach { raw ->
            val line = raw.trim()
            if (line.isEmpty()) return@forEach
            if (line.startsWith("!")) return@forEach
            if (line.startsWith("[")) return@forEach
            if (line.startsWith("@@")) return@forEach

            when {
                // -------- 网络过滤规则 ----------
                line.startsWith("||") -> {
                    parseRule(line, domainMap)
                }

                // -------- 通用元素隐藏规则 ----------
                // ###xxx
                line.startsWith("###") -> {
                    // Puts back the "#" removed with the prefix, so "###banner" becomes "#banner".
                    val ele = line.substring(3).trim()
                    if (ele.isNotEmpty()) elementRules.add("#$ele")
                }

                // ##.xxx / ##xxx
                line.startsWith("##") -> {
                    val ele = line.substring(2).trim()
                    if (ele.isNotEmpty()) elementRules.add(ele)
                }

                // -------- site-specific element hiding ----------
                // example.com###xxx
                line.contains("###") -> {
                    val trimmed = line.trim()
                    val idx = trimmed.indexOf("###")
                    if (idx < 0) return@forEach
                    val site = trimmed.substring(0, idx).trim()
                    // idx + 2 keeps the third "#", so "example.com###ad" yields site "example.com"
                    // and selector "#ad", the same selector form the "###" prefix branch builds.
                    val sel = trimmed.substring(idx + 2).trim()
                    if (site.isNotEmpty() && sel.isNotEmpty()) {
                        siteElementMap.getOrPut(site) { mutableListOf() }.add(sel)
                    }
                }

                // example.com##.xxx 或 example.com##xxx
                line.contains("##") -> {
                    val trimmed = line.trim()
                    val idx = trimmed.indexOf("##")
                    if (idx < 0) return@forEach
                    val site = trimmed.substring(0, idx).trim()
                    val sel = trimmed.substring(idx + 2).trim()
                    if (site.isNotEmpty() && sel.isNotEmpty()) {
                        siteElementMap.getOrPut(site) { mutableListOf() }.add(sel)
                    }
                }
            }
        }

        // General selectors go into urlRules and per-site selectors go into cssWebRules.
        return AdRuleSet(
            hostRules = domainMap,
            urlRules = elementRules,
            cssWebRules = siteElementMap
        )
    }

    // 解析 domain 规则
    fun parseRule(rule: String, map: MutableMap<String, List<String>>) {
        // Example: "||ads.example.com^$domain=a.com|b.com" gives domain "ads.example.com" with
        // modifiers ["a.com", "b.com"]. With no "^" or no "=", the list is empty, and a repeated
        // domain overwrites its earlier entry.
        val clean = rule.removePrefix("||")
        val parts = clean.split("^")
        val domain = parts[0]
        val modifiers = parts.getOrNull(1)?.split("=")?.getOrNull(1)?.split("|")
        modifiers?.forEach {  }
        if (domain.isNotEmpty()) {
            map[domain] = modifiers ?: emptyList()
        }
    }
}
