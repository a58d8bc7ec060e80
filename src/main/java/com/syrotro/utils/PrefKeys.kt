package com.syrotro.utils

/**
 * Names of the values kept in the default MMKV. The callers reach one stored value under several
 * names (login flag, token, user id, phone ...): every alias returns the same name, so what one
 * screen writes the others read.
 */
object PrefKeys {

    private const val LOGIN = "is_login"
    private const val TOKEN = "token"
    private const val USER_ID = "user_id"
    private const val PHONE = "phone"
    // Read elsewhere by its literal name
    private const val USER_NAME = "user_name"
    private const val DEVICE_ID = "DeviceId"
    private const val NEED_REPORT = "need_report"
    private const val COOKIE_ENABLED = "web_cookie_enabled"
    private const val JAVASCRIPT_ENABLED = "web_javascript_enabled"
    private const val PRIVACY_AGREED = "privacy_agreed"
    private const val PERSONAL_AD = "personal_ad"
    private const val PERSONAL_REC = "personal_recommend"
    private const val BUILDING_ID = "building_id"
    private const val CINEMA_CODE = "cinema_code"

    @JvmField
    val loginKey = LOGIN

    @JvmField
    val loginKeys = LoginKeys

    fun loginKey() = LOGIN
    fun loginStateKey() = LOGIN
    fun loggedInKey() = LOGIN
    fun isLoggedInKey() = LOGIN
    fun loginStatusKey() = LOGIN
    fun loginFlagKey() = LOGIN
    fun isLoginKey() = LOGIN
    fun getLoginKey() = LOGIN
    fun getLoggedInKey() = LOGIN

    fun tokenKey() = TOKEN
    fun userTokenKey() = TOKEN
    fun getTokenKey() = TOKEN

    fun userIdKey() = USER_ID

    fun phoneKey() = PHONE
    fun phoneNumberKey() = PHONE
    fun accountKey() = PHONE

    fun nicknameKey() = USER_NAME

    fun getDeviceIdKey() = DEVICE_ID

    fun needReportKey() = NEED_REPORT
    fun getReportEnabledKey() = NEED_REPORT

    // The web settings page mirrors these two switches
    fun getCookieKey() = COOKIE_ENABLED
    fun primarySwitchKey() = COOKIE_ENABLED
    fun getJavaScriptKey() = JAVASCRIPT_ENABLED
    fun secondarySwitchKey() = JAVASCRIPT_ENABLED

    fun longKey() = BUILDING_ID
    fun stringKey() = CINEMA_CODE

    object LoginKeys {
        // The personalised-ad switch
        const val key = PERSONAL_AD
        const val userNameKey = USER_NAME

        fun loginKey() = LOGIN
        fun loginStateKey() = LOGIN
        fun loggedInKey() = LOGIN
        fun tokenKey() = TOKEN
        fun userIdKey() = USER_ID
        fun phoneKey() = PHONE
        fun deviceIdKey() = DEVICE_ID
        fun deviceId() = DEVICE_ID
        fun personalRecKey() = PERSONAL_REC
        fun getPrivacyAgreedKey() = PRIVACY_AGREED
    }
}
