package app.item

/**
 * A list item that tells a multi-type adapter which view type it is.
 */
interface MultiItem {
    val itemType: Int
}
