/*
 * Fixed set of file categories, with ALL alongside six specific types.
 */
package com.melvadex.syrotro.biz.download

enum class DownloadFileType {
    ALL,
    VIDEO,
    APK,
    DOCUMENT,
    IMAGE,
    ARCHIVE,
    BOOK
}
