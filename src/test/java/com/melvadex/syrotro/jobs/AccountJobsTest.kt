/*
 * Drives the app's account flows through its real screens under Robolectric: one-click and SMS
 * login, the agreement prompt, invite codes, nickname edits, account deletion, logout and the
 * WeChat bind. AccountScreens holds what the tests share. Under Robolectric a started activity is
 * only recorded as an intent, so opened builds the next screen from that intent. Server-side
 * effects are checked afterwards through NetworkRepository calls, and SMS codes are read back from
 * the test server by codeSentTo. A typical test logs in or starts a flow, clicks its way from
 * screen to screen with opened, and polls with idleUntil before it asserts.
 */
package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.clickText
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.AccountActivity
import com.melvadex.syrotro.activity.EditTextActivity
import com.melvadex.syrotro.activity.HeadActivity
import com.melvadex.syrotro.activity.OutPhoneActivity
import com.melvadex.syrotro.activity.TranslationActivity
import com.melvadex.syrotro.activity.login.AppSession
import com.melvadex.syrotro.biz.campaign.retention.newuser.NewUserManager
import com.melvadex.syrotro.biz.account.AccountBind
import com.melvadex.syrotro.biz.account.BindWechatDialogFragment
import com.melvadex.syrotro.common.wx.WXManager
import com.melvadex.syrotro.wxapi.WXEntryActivity
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.activity.login.PhoneLoginActivity
import com.melvadex.syrotro.activity.login.VerificationCodeActivity
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import unnamed.InviteCodeDialog
import java.time.Duration

/** What the account group's tests share: the main screen, its 我的 tab, the screens the app opens, the server's SMS code. */
abstract class AccountScreens {
    /**
     * Runs before every test in the subclasses, so each test starts from what
     * JobSupport.freshProcess sets up rather than from an earlier test's state.
     */
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    /**
     * Runs after every test so windows left open by one test are closed before the next one
     * starts.
     */
    @After
    fun closeWindows() = JobSupport.closeWindows()

    /**
     * A getter rather than a stored value: the repository is looked up again on each access, after
     * freshProcess has run.
     */
    protected val repo get() = NetworkRepository.getInstance(app)
    protected val mmkv get() = MMKV.defaultMMKV()

    /** A phone number no other test uses. */
    protected fun newPhone() = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** Runs [send] and returns the code the stand-in server then holds for [key]: it sends no SMS, tests read its code. */
    protected fun codeSentTo(key: String, send: () -> Unit): String {
        // A lambda, not a value, so each call reads the server again; it gives null until a code
        // has been stored for this key.
        val code = { JobSupport.stubServer("smsCode", key) as String? }
        send()
        // idleUntil's result is asserted, so a send that never reaches the server fails here with
        // the key in the message instead of hanging.
        assertTrue("code sent to $key", idleUntil { code() != null })
        // The wait above has just seen a non-null code, so the !! can only fail if the server
        // dropped it in between.
        return code()!!
    }

    /** The main screen as the launcher path leaves it: its tabs from the server shown. */
    protected fun mainScreen(): ActivityController<TabActivity> {
        // Puts the app in the state the first launch leaves behind before the main screen is
        // built.
        JobSupport.afterFirstLaunch()
        // setup() drives the activity through create, start and resume, so its views exist and are
        // attached when this returns.
        val main = Robolectric.buildActivity(TabActivity::class.java, Intent(app, TabActivity::class.java)).setup()
        // The tabs come from the server, so the test polls until the 我的 label appears in the view
        // tree.
        assertTrue("tabs", idleUntil { visibleTexts(main.get().window.decorView).contains("我的") })
        return main
    }

    /** The 我的 tab of the main screen. */
    protected fun mineTab(): TabActivity {
        val main = mainScreen().get()
        // The tab is selected by clicking its visible label, the same way a user would.
        clickText(main.window.decorView, "我的")
        // The user-info row is a view inside the mine tab, so seeing it shown confirms that the
        // tab switch has finished.
        assertTrue("mine tab", idleUntil { main.findViewById<View>(R.id.ll_user_info)?.isShown == true })
        return main
    }

    /** The screen the app started last, created from its intent. */
    protected fun <T : Activity> opened(type: Class<T>): T {
        // The !! makes a click that started no screen fail right here with a null-pointer error.
        val next = nextStarted()!!
        // Comparing class names makes a wrong screen fail with both names in the message.
        assertEquals(type.name, next.component?.className)
        // Builds and resumes a new instance from the recorded intent, so any extras the app put in
        // that intent reach the screen.
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /**
     * The title bar's right-hand button is taken as its third child, index 2. The view must be a
     * ViewGroup or the cast throws, and a bar with fewer than three children gives null.
     */
    protected fun rightOf(titleBar: View) = (titleBar as ViewGroup).getChildAt(2)

    /**
     * Of all the dialogs shown so far, returns the last one of type T that is still showing, or
     * null if none is. T must be a Dialog subtype, because the cast inside the lambda runs on
     * every element that passed the filter.
     */
    protected inline fun <reified T> shownDialog(): T? = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { (it as android.app.Dialog).isShowing }

    protected fun enterCode(screen: VerificationCodeActivity, code: String) {
        // Puts one character of code into each of the six boxes, so "482913" sets etCode1 to "4"
        // and etCode6 to "3". A code shorter than six characters throws an index error.
        listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4, R.id.etCode5, R.id.etCode6)
            .forEachIndexed { i, id -> screen.findViewById<EditText>(id).setText(code[i].toString()) }
        // Moves the main looper's clock forward 300 ms, so work the screen posted with a delay of
        // up to 300 ms runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AccountScreens() {
    @Test
    fun logInWithOneClick() {
        // Tapping the user-info row while logged out should open the one-click login screen, and
        // opened asserts that it does.
        val mine = mineTab()
        mine.findViewById<View>(R.id.ll_user_info).performClick()
        val screen = opened(OneClickLoginActivity::class.java)
        // The one-click screen is expected to log in without any further input, so the test only
        // waits for the session.
        assertTrue("logged in", idleUntil { AppSession.isLoggedIn() })
        assertTrue(screen.isFinishing)
        // Asks the server directly, so the check covers the stored token as well as the local
        // logged-in flag.
        val info = runBlocking { repo.getUserInfo() }
        assertTrue("the stored token opens the user's info: $info", info is NetworkResult.Success)
    }

    /** The phone login the one-click screen falls back to, on a main screen; the code sent for a new number. */
    private fun phoneLogin(): Pair<VerificationCodeActivity, String> {
        // A fresh number keeps this flow from picking up the code or account left by another test.
        val phone = newPhone()
        mainScreen()
        val login = launch(PhoneLoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        // Ticks the agreement first; theAgreementIsAskedForBeforeTheCodeIsSent shows that without
        // this the confirm button opens a dialog before any code is sent.
        login.findViewById<View>(R.id.radioLayout).performClick()
        // The confirm click is the send, and codeSentTo waits until the server holds a code for
        // this number.
        val code = codeSentTo(phone) { login.findViewById<View>(R.id.btn_confirm).performClick() }
        // The verification screen is opened only after the code exists, so the returned code is
        // the one that screen expects.
        return opened(VerificationCodeActivity::class.java) to code
    }

    @Test
    fun logInBySmsCode() {
        val (screen, code) = phoneLogin()
        enterCode(screen, code)
        assertTrue("logged in", idleUntil { AppSession.isLoggedIn() })
        assertTrue(screen.isFinishing)
        assertTrue(runBlocking { repo.getUserInfo() } is NetworkResult.Success)
    }

    @Test
    fun aWrongSmsCodeLogsNobodyIn() {
        val (screen, code) = phoneLogin()
        // Enters a six-digit code that cannot match: "000000", or "111111" when the server
        // happened to send "000000".
        enterCode(screen, if (code == "000000") "111111" else "000000")
        // Cleared boxes are the visible sign that the code was rejected. The asserts after it
        // check that no session was created and that the screen stayed open.
        assertTrue("boxes cleared", idleUntil { screen.findViewById<EditText>(R.id.etCode1).text.isEmpty() })
        assertFalse(AppSession.isLoggedIn())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theAgreementIsAskedForBeforeTheCodeIsSent() {
        val phone = newPhone()
        mainScreen()
        val login = launch(PhoneLoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        val code = codeSentTo(phone) {
            login.findViewById<View>(R.id.btn_confirm).performClick()
            // Robolectric's nextStartedActivity removes the intent it returns, so null here means
            // no screen was started before the agreement was confirmed.
            assertNull("nothing sent before the agreement", shadowOf(app).nextStartedActivity)
            // Confirming the agreement dialog is expected to send the code. The !! fails the test
            // if no ConfirmDialog is showing.
            shownDialog<com.melvadex.syrotro.dialog.ConfirmDialog>()!!.findViewById<View>(R.id.btn_confirm).performClick()
        }
        enterCode(opened(VerificationCodeActivity::class.java), code)
        assertTrue("logged in", idleUntil { AppSession.isLoggedIn() })
    }

    @Test
    fun enterAnInviteCodeAfterLogin() {
        NewUserManager.getInstance(app).isShowed = false // as a new process starts: no campaign popup shown yet
        logIn()
        mainScreen()
        lateinit var dialog: InviteCodeDialog
        // The also captures the dialog at the moment it is found, so later lines act on that exact
        // dialog instance.
        assertTrue("invite dialog", idleUntil { shownDialog<InviteCodeDialog>()?.also { dialog = it } != null })
        dialog.findViewById<EditText>(R.id.et_invite_code).setText("ZZZZZZ") // no user's code
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // The toast texts go into the failure message, so a different wording shows what was
        // actually displayed.
        assertTrue("wrong code told: ${toasts()}", idleUntil { "邀请码无效" in toasts() })
        assertTrue("dialog stays", dialog.isShowing)
        // a seed author's code: the stand-in server gives each user the id in base 36
        dialog.findViewById<EditText>(R.id.et_invite_code).setText(9001L.toString(36).uppercase())
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue("dialog closed", idleUntil { !dialog.isShowing })
        // The server's invite-activity record must now show a win, which proves the accepted code
        // was stored and not only that the dialog closed.
        assertTrue((runBlocking { repo.isWininviteActivity() } as NetworkResult.Success).data.isWin)
    }

    @Test
    fun editNickname() {
        logIn()
        // Stores a signature first, so the test can check later that saving the nickname sends the
        // signature back unchanged.
        runBlocking { repo.updateUserInfo("", "我的签名") }
        mineTab().findViewById<View>(R.id.ll_user_info).performClick()
        val head = opened(HeadActivity::class.java)
        assertTrue("profile read", idleUntil { mmkv.contains("user_signature") }) // the profile screen stores what it read
        head.findViewById<View>(R.id.item_name).performClick()
        // The intent is kept because receiveResult below has to match the request it answers.
        val request = nextStarted()!!
        val edit = Robolectric.buildActivity(EditTextActivity::class.java, request).setup().get()
        val name = "昵称" + System.nanoTime() % 100000
        edit.findViewById<EditText>(R.id.et_content).setText(name)
        // The edit screen's save button is the third child of its title bar, which rightOf picks
        // out.
        rightOf(edit.findViewById(R.id.finish)).performClick()
        // The two screens were built separately, so the edit screen's result code and data are
        // handed to the profile screen by hand, as the system would on return.
        shadowOf(head).receiveResult(request, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // Saving on the profile screen sends the new name to the server; the toast and the stored
        // user_name confirm the round trip.
        rightOf(head.findViewById(R.id.finish)).performClick()
        assertTrue("toasts: ${toasts()}", idleUntil { "保存成功" in toasts() })
        assertTrue("profile read back", idleUntil { mmkv.decodeString("user_name") == name })
        val saved = (runBlocking { repo.getUserInfo() } as NetworkResult.Success).data
        // Reads the name back from the server, so the check covers the request itself and not only
        // what the screen stored locally.
        assertEquals(name, saved.nickname)
        assertEquals("the signature sent unchanged stays", "我的签名", saved.introduction)
        head.findViewById<View>(R.id.item_name).performClick()
        // Right after a rename, tapping the name row again shows UpdateNameDialog instead of
        // opening the editor.
        assertTrue("a second change waits 7 days", shownDialog<unnamed.UpdateNameDialog>() != null)
    }

    @Test
    fun deleteAccount() {
        logIn()
        // From the settings icon the path runs settings, then account, then the delete-account
        // screen, and each step checks the type of the screen that opened.
        mineTab().findViewById<View>(R.id.iv_setting).performClick()
        opened(TranslationActivity::class.java).findViewById<View>(R.id.item_phone).performClick()
        opened(AccountActivity::class.java).findViewById<View>(R.id.item_out).performClick()
        val out = opened(OutPhoneActivity::class.java)
        // Clicks text1 and then button on the delete-account screen; the code send that follows
        // depends on this order of clicks.
        out.findViewById<View>(R.id.text1).performClick()
        out.findViewById<View>(R.id.button).performClick()
        lateinit var verify: VerificationCodeActivity
        // Deletion codes are kept under "del:" plus the stored phone number. verify is assigned
        // inside the block, so it is set before enterCode uses it.
        val code = codeSentTo("del:" + mmkv.decodeString(PrefKeys.phoneKey())) { verify = opened(VerificationCodeActivity::class.java) }
        enterCode(verify, code)
        assertTrue(idleUntil { verify.isFinishing })
        // outcode reporting "1" is what the test takes as the server having recorded the deletion.
        assertEquals("1", (runBlocking { repo.outcode() } as NetworkResult.Success).data.code)
    }

    /** The texts of the toasts shown (the app's toasts carry their own view). */
    private fun toasts(): List<String> = shadowOf(app).shownToasts.map {
        // Reads the text of toasts that carry a view with the standard message id. For other
        // toasts it falls back to JobSupport.toastText(), or to "" when that is null.
        it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: JobSupport.toastText().orEmpty()
    }

    @Test
    fun theAccountScreenShowsAMissingNumberAsItIs() {
        logIn()
        // Overwrites the stored number after login, so the account screen has to show what is
        // stored instead of putting something else in its place.
        mmkv.encode(PrefKeys.phoneKey(), "")
        mineTab().findViewById<View>(R.id.iv_setting).performClick()
        opened(TranslationActivity::class.java).findViewById<View>(R.id.item_phone).performClick()
        // The number is shown in the version text view inside the phone row.
        val phone = opened(AccountActivity::class.java).findViewById<View>(R.id.item_phone).findViewById<TextView>(R.id.version)
        assertEquals("", phone.text.toString())
    }

    @Test
    fun aSecondDeletionRequestIsTurnedAway() {
        logIn()
        val phone = mmkv.decodeString(PrefKeys.phoneKey())!!
        // Makes a first deletion request straight through the repository, with the code read back
        // from the server, so the screen's request is the second one.
        runBlocking { repo.outPhone(codeSentTo("del:$phone") { runBlocking { repo.sendSmsOutCode(phone) } }) }
        mineTab().findViewById<View>(R.id.iv_setting).performClick()
        opened(TranslationActivity::class.java).findViewById<View>(R.id.item_phone).performClick()
        opened(AccountActivity::class.java).findViewById<View>(R.id.item_out).performClick()
        val out = opened(OutPhoneActivity::class.java)
        out.findViewById<View>(R.id.text1).performClick()
        out.findViewById<View>(R.id.button).performClick()
        // The server refuses a repeat request, and the screen has to show its message as a toast.
        assertTrue("toasts: ${toasts()}", idleUntil { "已收到您的注销申请，请勿重复提交" in toasts() })
        // Nothing was started, so the flow stops before the verification screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun logOut() {
        logIn()
        mineTab().findViewById<View>(R.id.iv_setting).performClick()
        val settings = opened(TranslationActivity::class.java)
        settings.findViewById<View>(R.id.item_out).performClick()
        // The logout confirmation is an OutLoginDialog. The !! fails the test if it is not
        // showing.
        shownDialog<unnamed.OutLoginDialog>()!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { settings.isFinishing })
        assertFalse(AppSession.isLoggedIn())
        // After logout the server call has to fail, which shows the token is no longer sent or no
        // longer accepted.
        assertTrue(runBlocking { repo.getUserInfo() } is NetworkResult.Error)
    }

    @Test
    fun bindAndUnbindWechat() {
        // bindState is a cached static; clearing it makes the bind check below depend on this
        // test's own bind and not on one made earlier.
        AccountBind.bindState = null // as a new process starts: nothing cached from an earlier test
        logIn()
        val host = mainScreen().get()
        // Starts the bind with no callback; the result is observed through AccountBind's local
        // state instead.
        WXManager.bindWX(host, null)
        opened(WXEntryActivity::class.java) // WeChat answers through the app's callback screen
        assertTrue("bound", idleUntil { AccountBind.getLocalBindState() != null })
        // The bind has to exist on the server as well as in the local cache.
        assertTrue((runBlocking { repo.queryBindState() } as NetworkResult.Success).data != null)
        // Every listener method is left empty, because the test watches AccountBind's state rather
        // than these callbacks.
        AccountBind.showBindDialog(host.supportFragmentManager, object : BindWechatDialogFragment.OnBindListener {
            override fun onBindRequested() {}
            override fun onUnbindRequested() {}
            override fun onBindSuccess() {}
            override fun onUnbindSuccess() {}
            override fun onCancel() {}
            override fun onBindStateUpdated() {}
            override fun onUnbindError(errorMsg: String) {}
            override fun onBindError(errorMsg: String) {}
        })
        // Lets the fragment transaction commit, so the sheet can be found by its tag and its view
        // exists.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = host.supportFragmentManager.findFragmentByTag("BindWechatDialogFragment") as BindWechatDialogFragment
        sheet.requireView().findViewById<View>(R.id.tvUnbind).performClick()
        // Unbinding clears the local bind state, so polling for null shows the unbind went
        // through.
        assertTrue("unbound", idleUntil { AccountBind.getLocalBindState() == null })
    }
}
