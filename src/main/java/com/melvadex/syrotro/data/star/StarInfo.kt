package com.melvadex.syrotro.data.star

data class StarInfo(
    val totalAmt: Int = 0,
    val lockAmt: Int = 0,
    val todayConsume: Int = 0,
    val totalGold: Int = 0
) {
    // Positive consumption is shown with a leading minus sign
    val todayConsumeText: String
        get() {
            return when {
                todayConsume > 0 -> "-$todayConsume"
                // A negative value keeps its own sign from toString, so -3 shows as "-3", not
                // "--3".
                todayConsume < 0 -> todayConsume.toString()
                else -> "0"
            }
        }
}
