/*
 * Sets a TextView's text color from a hex string. It adds a leading # when one is missing and
 * falls back to black when parsing fails.
 */
package app.analytics

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.widget.TextView

fun TextView.setColorFromHex(colorString: String) {
    try {
        // With this step, FF0000 and #FF0000 both parse to red. A string such as ZZZ makes
        // parseColor throw, so the text turns black.
        val formattedColor = if (colorString.startsWith("#")) colorString else "#$colorString"
        val parsedColor = Color.parseColor(formattedColor)
        setTextColor(ColorStateList.valueOf(parsedColor))
    } catch (e: Exception) {
        Log.e("TextView.textcolor", "Failed to parse color: $colorString", e)
        // Set a default color (e.g. black) if parsing fails
        setTextColor(ColorStateList.valueOf(Color.BLACK))
    }
}
