/*
 * Derives the multi-item type from the pinned flag, so pinned items report -99 and all others
 * report -100.
 */
package app.item

interface ConditionalItemType: MultiItem {

  fun isPinned(): Boolean

  override val itemType: Int get() = if (isPinned()) -99 else -100
}
