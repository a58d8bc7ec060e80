/*
 * Carries a login flag, defaulting to true, and optional private login data.
 */
package event

import com.melvadex.syrotro.data.LoginData

data class EventUserLogin (val login: Boolean = true,
                           private val data: LoginData? = null)
