/*
 * Holds ad-blocking rules and applies them to pages in a WebView. hostRules decide whether a
 * request URL is blocked for the current page. cssWebRules and urlRules are both treated as CSS
 * selectors: those whose domain matches the page host, plus every urlRules entry, are hidden
 * through injected style elements. A second script then counts how many of those selectors match
 * at least one element and hands that result to the caller. createDefault gives empty rules, so
 * nothing is hidden or blocked until a parsed set replaces it.
 */
package com.syrotro.utils

import android.net.Uri
import android.webkit.WebView
import app.analytics.DebugLogger
import org.json.JSONArray
import java.util.HashMap

/**
 * hostRules maps a domain to page-URL fragments, and an empty list means the domain matches on
 * every page; cssWebRules maps a domain to CSS selectors; urlRules entries are added as selectors
 * for every host.
 */
class AdRuleSet(
    val hostRules: Map<String, List<String>>,   // 域名级规则
    val urlRules: List<String>,
    val cssWebRules: Map<String, List<String>>
) {

    companion object {
        /**
         * With these empty collections, applyCssRules returns without running any script and
         * matchesHostRule always returns false.
         */
        fun createDefault() = AdRuleSet(
            hostRules = HashMap(),
            urlRules = emptyList(),
            cssWebRules = HashMap(),
        )
    }

    /**
     * 生成统计页面中命中 CSS 选择器数量的脚本
     */
    fun buildCssCountScript(name: String): String {
        // name is pasted in as JavaScript source, not as a string, so it must be an array
        // expression such as the JSON array text applyCssRules passes in. The script counts
        // selectors with at least one match. If any selector throws, the result is a JSON string
        // holding the error message instead of a number.
        DebugLogger.info("name = $name")
        return """
(function() {
    try {
        var rules = $name;   // ✅ 注意：没有引号
        var blocked = 0;

        rules.forEach(function(sel) {
            if (document.querySelectorAll(sel).length > 0) {
                blocked++;
            }
        });

        return blocked;
    } catch (e) {
        return JSON.stringify({ error: e.message });
    }
})();
""".trimIndent()
    }

    /**
     * Gathers the selectors for host, injects them into view as hiding rules, then reports the
     * match count through block.
     */
    fun applyCssRules(
        host: String,
        view: WebView?,
        block: (String) -> Unit
    ) {
        val cssRules = ArrayList<String>()
        val timeoutRules = ArrayList<String>()

        // 收集与域名匹配的 CSS 规则
        cssWebRules.forEach { (ruleHost, rules) ->
            if (matchesDomain(host, ruleHost)) {
                // A host can match several rule domains. For example, "m.a.example.com" matches
                // both "example.com" and "a.example.com", so both lists are added and duplicates
                // are kept.
                cssRules.addAll(rules)
            }
        }
        // 追加 urlRules 中的通用规则
        cssRules.addAll(urlRules)

        // With no selectors, no script runs and block is never called.
        if (cssRules.isNotEmpty()) {
            // Each group of up to 500 selectors becomes one comma-joined rule; 1200 selectors give
            // three style elements of 500, 500 and 200. The text goes inside a JavaScript template
            // literal, so backslashes are escaped first, then backticks and "$", which stops "${"
            // from interpolating.
            cssRules.chunked(500).forEach { chunk ->
                val cssRule = "${chunk.joinToString(",")} { display: none !important; }"
                    .replace("\\", "\\\\")
                    .replace("`", "\\`")
                    .replace("$", "\\$")

                // Appends the style element to the document root element, and any DOM error is
                // swallowed.
                val script = """
            (function() {
              
                try {
                    var style = document.createElement('style');
                    style.type = 'text/css';
                    style.appendChild(document.createTextNode(`$cssRule`));
                    document.documentElement.appendChild(style);
                } catch (e) {}
               
            })();
        """.trimIndent()

                // When view is null, the scripts are built but never run.
                view?.evaluateJavascript(script, null)
            }
            // 获取统计数量
            view?.let {
                // This produces an array literal over all selectors, for example
                // ["div.ad",".banner"].
                val rulesJson = JSONArray(cssRules).toString()
                val script = buildCssCountScript(rulesJson)

                it.evaluateJavascript(script) { value ->
                    DebugLogger.info("value => $value")
                    // value is the text that evaluateJavascript hands to the callback: the encoded
                    // count, or the error string.
                    block(value!!)
                }
            }


        }
    }

    /** 判断 host 是否匹配规则 */
    fun matchesHostRule(url: String, viewUrl: String): Boolean {
        // Only the host is lowercased, so hostRules keys must already be lowercase to match.
        val host = Uri.parse(url).host?.lowercase() ?: ""
        val lowerUrl = url.lowercase()
        if (hostRules.isNotEmpty()) {
            // 遍历规则
            for ((key, value) in hostRules) {
                if (value.isNotEmpty()) {
                    DebugLogger.info("value 不为空")
                    // Entries are tested as substrings of the page URL (viewUrl), not of the
                    // request url. The first entry that matches is taken.
                    val matchedEntry = value.firstOrNull { viewUrl.contains(it) }
                    DebugLogger.info("value 不为空 matchedEntry = $matchedEntry host = $host")
                    if (matchedEntry?.isNotEmpty() == true) {
                        // The dot prefix makes key "ads.com" match "x.ads.com" but not
                        // "badads.com".
                        if (host == key || host.endsWith(".$key")) return true
                    }
                } else {
                    // An empty fragment list means the domain matches on any page.
                    if (host == key || host.endsWith(".$key")) return true
                }
            }
        }
        return false
    }

    /**
     * The comparison is case-sensitive. Example: host "a.b.com" with rule "b.com" returns true at
     * the endsWith check.
     */
    fun matchesDomain(host: String, ruleDomain: String): Boolean {
        if (host == ruleDomain) {
            return true
        }
        if (host.endsWith(".$ruleDomain")) {
            return true
        }
        val ruleParts = ruleDomain.split(".")
        val hostParts = host.split(".")
        // A rule with more labels than the host, such as "x.a.com" against "a.com", can never
        // match.
        if (hostParts.size < ruleParts.size) {
            return false
        }
        val suffix = hostParts.takeLast(ruleParts.size).joinToString(".")
        return suffix == ruleDomain
    }
}
