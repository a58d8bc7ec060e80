/*
 * Read-only holder of three income amounts, all kept as strings.
 */
package com.melvadex.syrotro.data

data class IncomeCoinData(val totalAmt:String,
                          val yesterdayIncome:String,
                          val totalIncome:String)
