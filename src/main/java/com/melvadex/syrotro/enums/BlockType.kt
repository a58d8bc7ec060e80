package com.melvadex.syrotro.enums

/**
 * Reasons content can't be shown; UNSUPPORTED is the catch-all for any other type.
 */
enum class BlockType {
    BLOCKED,
    NETWORK_ERROR,      // 网络错误
    ACCESS_DENIED,      // 访问拒绝
    NOT_FOUND,
    SERVER_ERROR,       // 服务器错误
    SSL_ERROR,          // SSL证书错误
    UNSUPPORTED         // 其他不支持类型
}
