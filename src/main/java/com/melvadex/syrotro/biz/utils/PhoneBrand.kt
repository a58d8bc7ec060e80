/*
 * Lists the brands the detector can report, each with the name string that getBrandName returns.
 */
package com.melvadex.syrotro.biz.utils

enum class PhoneBrand(val brandName: String) {
    XIAOMI(""),
    VIVO("vivo"),
    OPPO("oppo"),
    HONOR("honor"),
    SAMSUNG("samsung"),
    HUAWEI(""),
    ONEPLUS("oneplus"),
    MEIZU(""),
    OTHER("other")
}
