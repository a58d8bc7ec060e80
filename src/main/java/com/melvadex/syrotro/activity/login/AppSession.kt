package com.melvadex.syrotro.activity.login

import android.app.Activity
import android.content.Context
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * One login flow at a time: the page it was started from, the link to open once it is done, and
 * the login screens it has on screen (one-click, phone, code). A successful login closes them all.
 */
object AppSession {

    private val pages = ArrayList<WeakReference<Activity>>()
    private var fromPage: String? = null
    private var pendingLink: String? = null
    private var phoneLogin = false

    fun isLoggedIn(): Boolean = MMKV.defaultMMKV().getBoolean(PrefKeys.loginKey(), false)

    /**
     * Starts a session from page; link is opened after login (null: none).
     */
    fun putValue(context: Context, page: String, link: String?) {
        fromPage = page
        pendingLink = link
        phoneLogin = false
    }

    fun getFromPage(): String? = fromPage

    fun pendingLink(): String? = pendingLink

    fun getPendingLink(): String? = pendingLink

    fun clearPendingLink() {
        pendingLink = null
    }

    /**
     * The one-click login gave way to the phone number login.
     */
    fun markPhoneLogin() {
        phoneLogin = true
    }

    fun isPhoneLogin(): Boolean = phoneLogin

    fun attach(activity: Activity) {
        if (pages.none { it.get() === activity }) {
            pages.add(WeakReference(activity))
        }
    }

    fun register(activity: Activity) = attach(activity)

    /**
     * Forgets the login screens that are gone or going.
     */
    fun detach() {
        pages.removeAll { it.get().let { page -> page == null || page.isFinishing || page.isDestroyed } }
    }

    /**
     * As detach; once no login screen is left the session ends (a pending link stays for the
     * page that opens it).
     */
    fun clear() {
        detach()
        if (pages.isEmpty()) {
            fromPage = null
            phoneLogin = false
        }
    }

    /**
     * Closes every login screen of the session.
     */
    fun onLoginSuccess(isNewUser: Boolean) {
        pages.mapNotNull { it.get() }.forEach { if (!it.isFinishing) it.finish() }
        pages.clear()
        fromPage = null
        phoneLogin = false
    }
}
