/*
 * Picks a PhoneBrand by lowercasing the build manufacturer and model, joining them, and checking
 * that text against one keyword list per brand. Brands are tried in a fixed order, and the first
 * list with any substring hit wins. OTHER is returned when no list matches. getBrandName reruns
 * the whole detection on each call rather than storing a result.
 */
package com.melvadex.syrotro.biz.utils

import android.os.Build

object PhoneBrandDetector {

    private val xiaomiKeywords = arrayOf("", "", "", "", "", "", "")
    private val vivoKeywords = arrayOf("", "", "", "", "", "", "")
    private val oppoKeywords = arrayOf("", "", "", "", "", "", "")
    private val honorKeywords = arrayOf("", "", "", "", "", "")
    private val samsungKeywords = arrayOf("", "", "", "", "", "", "")
    private val huaweiKeywords = arrayOf("", "", "", "", "", "")
    private val oneplusKeywords = arrayOf("", "", "", "", "")
    private val meizuKeywords = arrayOf("", "", "", "", "", "", "")

    /**
     * 根据厂商和型号判断品牌
     */
    fun detectBrand(): PhoneBrand {
        // 统一转小写
        val manufacturer = Build.MANUFACTURER.lowercase().replace("".toRegex(), "")
        val model = Build.MODEL.lowercase().replace("".toRegex(), "")

        val info = manufacturer + "" + model

        // 按顺序匹配，先命中的品牌优先
        return when {
            // Order decides ties: text that matches keywords of two brands is reported as the one
            // listed earlier here.
            info.containsAny(xiaomiKeywords) -> PhoneBrand.XIAOMI

            info.containsAny(vivoKeywords) -> PhoneBrand.VIVO

            info.containsAny(oppoKeywords) -> PhoneBrand.OPPO

            info.containsAny(honorKeywords) -> PhoneBrand.HONOR

            info.containsAny(samsungKeywords) -> PhoneBrand.SAMSUNG

            info.containsAny(huaweiKeywords) -> PhoneBrand.HUAWEI

            info.containsAny(oneplusKeywords) -> PhoneBrand.ONEPLUS

            info.containsAny(meizuKeywords) -> PhoneBrand.MEIZU

            else -> PhoneBrand.OTHER
        }
    }

    // 扩展函数，判断字符串是否包含数组中的任何一个关键词
    private fun String.containsAny(keywords: Array<String>): Boolean {
        // This is a plain, case-sensitive substring test against the lowercased text built in
        // detectBrand.
        return keywords.any { this.contains(it) }
    }

    fun getBrandName(): String {
        return detectBrand().brandName
    }
}
