package com.melvadex.syrotro.utils

import com.syrotro.utils.PrefKeys

/**
 * The same stored values as [PrefKeys], under the names two screens use.
 */
object StorageKeys {
    fun is_login() = PrefKeys.loginKey()
    fun userId() = PrefKeys.userIdKey()
    fun phoneKey() = PrefKeys.phoneKey()
}
