/*
 * Holds a title, a value text and a no-argument action.
 */
package app.debug

data class InfoItem(
    val title: String,
    val value: String,
    val function: () -> Unit
)
