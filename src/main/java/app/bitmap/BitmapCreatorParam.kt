package app.bitmap

/**
 * 生图参数
 */
data class BitmapCreatorParam(
    val sesssionId:String,
    val prompt:String,
    val imageUrls: List<String>?,
    val model:String,
    val resolution:String?,
    val aspectRatio:String?,
    val imageCount:Int?
)
