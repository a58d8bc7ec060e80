/*
 * Holds two mutable integer settings that callers can change after construction.
 */
package com.melvadex.syrotro.data

data class DramaConfigData(
        //首次免任务数
     var firstFreeX:Int,
        //解锁
     var episodesPerAd:Int
)
