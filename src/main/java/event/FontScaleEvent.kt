/*
 * Carries a font scale level and a preview flag that defaults to true.
 */
package event

import com.syrotro.utils.FontScaleLevel

data class FontScaleEvent(val level: FontScaleLevel, val isPreview: Boolean = true)
