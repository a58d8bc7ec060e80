/*
 * Holds one clickable substring of a toast message with its color, optional size and click action.
 */
package app.analytics

data class ClickableToastParams(
    val clickableText: String,
    val clickableTextColor: Int,
    val clickableTextSize: Float? = null,
    val textSizeDip: Boolean = false,
    val clickableTextClickListener: (() -> Unit)
)
