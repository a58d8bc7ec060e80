package app.bitmap

import com.melvadex.syrotro.biz.ai.data.BitmapTaskState

/**
 * 生图任务
 */
data class BitmapTask(
    val taskId: String,
    val sessionId:String,
    val state: BitmapTaskState
)
