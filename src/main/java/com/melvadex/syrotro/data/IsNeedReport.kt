/*
 * Wraps the single Boolean flag isNeedReport in an immutable data class.
 */
package com.melvadex.syrotro.data

data class IsNeedReport(val isNeedReport: Boolean)
