package com.melvadex.syrotro.data

/**
 * Every constructor call must pass shortplayId and authorId, since only they lack defaults;
 * shortplayId may still be null. likeCount and cachedImageHeight are var and take part in the
 * generated equals and hashCode, so changing them alters equality and hash of an existing
 * instance.
 */
data class MediaItemData(
    val externalId: String? = null, // 唯一标识

    // 基础字段
    val name: String? = null, // 名称
    val title: String? = null, // 标题
    val cardSubtitle: String? = null, // 卡片副标题

    // 媒体内容相关
    val year: String? = null,
    val areas: String? = null, // 地区
    val area: String? = null, // 地区（不同格式）
    val directors: String? = null, // 导演
    val actors: String? = null, // 演员
    val actor: String? = null, // 演员（不同格式）
    val types: String? = null, // 类型
    val type: String? = null, // 类型（不同格式）
    val score: String? = null,

    // 图片相关
    val largePic: String? = null, // 大图
    val normalPic: String? = null, // 普通图
    val picUrl: String? = null,
    val vtImageUrl: String? = null, // 竖向封面
    val hzImageUrl: String? = null, // 横向封面

    val paintingStyle: String? = null,
    val category: String? = null, // 分类
    val origin: String? = null, // 来源
    val authorName: String? = null, // 作者名称

    val verticalImageUrl: String? = null, // 竖版封面
    val coverImageUrl: String? = null, // 横版/默认封面

    // 行为/计数相关
    val likesCount: String? = null, // 点赞数量
    val resourceType: String? = null, // 资源类型

    val director: String? = null, // 导演/作者
    val nickname: String? = null, // 作者昵称
    val cover: String? = null, // 封面
    val description: String? = null, // 描述
    var likeCount: String? = null, // 点赞数（可修改）
    val avatar: String? = null, // 作者头像URL
    val vid: String? = null, // Shortplay的视频ID
    val shortplayId: Int?, // Shortplay的ID

    var cachedImageHeight: Int? = null, // 缓存的图片高度

    val authorId: String // 作者ID（必填，非空）
)
