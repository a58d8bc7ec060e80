/*
 * Robolectric job tests for screens outside the media group: feedback sending and its list,
 * contact validation, saving the community QR image, saving a previewed image to downloads, and
 * startup telemetry. Each test starts from a reset process and closes its windows afterwards. The
 * tests launch activities from captured intents, hand results between them by hand, and poll async
 * work with waitFor. They then check toasts, the download records, or what the stub server
 * recorded.
 */
package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.waitFor
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.melvadex.syrotro.R
import com.melvadex.syrotro.WelcomeActivity
import com.melvadex.syrotro.activity.ImagePreviewActivity
import com.melvadex.syrotro.activity.JoinCommunityActivity
import com.melvadex.syrotro.biz.feedback.FeedBackListActivity
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.stubServer
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.network.NetworkConfig
import com.melvadex.syrotro.network.NetworkManager
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.service.FeedBackTypeActivity
import com.melvadex.syrotro.service.ServiceActivity
import com.syrotro.utils.DeviceInfoUtils
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import com.melvadex.syrotro.common.download.DownloadManager
import com.melvadex.syrotro.common.download.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MiscJobsTest {
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    @After
    fun closeWindows() = JobSupport.closeWindows()

    /**
     * Builds an assertion message from the toast count and the latest toast text, so a failed wait
     * shows what was actually shown.
     */
    private fun toasts() = "${ShadowToast.shownToastCount()} toasts, latest: ${JobSupport.toastText()}"

    @Test
    fun feedbackIsSentAndListed() {
        logIn()
        val form = launch(ServiceActivity::class.java)
        // The type is picked in a separate activity, and its result is passed back to the form by
        // hand.
        form.binding.typeLayout.performClick()
        val pick = nextStarted()!!
        val types = launch(FeedBackTypeActivity::class.java, pick)
        types.binding.itemOther.root.performClick()
        shadowOf(form).receiveResult(pick, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        // The modulo keeps a suffix of up to five digits; for example, a nanoTime ending in
        // 123456789 gives 56789.
        val content = "搜索结果页打不开" + System.nanoTime() % 100000
        form.binding.contentInput.setText(content)
        form.binding.contactInput.setText("13800138000")
        form.binding.submitButton.performClick()
        // A sent form finishes itself, and it shows the "反馈内容已发送" toast.
        assertTrue(waitFor { form.isFinishing })
        assertEquals("反馈内容已发送", JobSupport.toastText())

        // On a reopened form, the title bar child whose gravity includes END is tapped. The
        // bitwise test matches END even when it is combined with vertical gravity. The intent that
        // tap starts opens the feedback list.
        val again = launch(ServiceActivity::class.java)
        (0 until again.binding.titleBar.childCount).map { again.binding.titleBar.getChildAt(it) }
            .first { (it.layoutParams as FrameLayout.LayoutParams).gravity and Gravity.END == Gravity.END }.performClick()
        val list = launch(FeedBackListActivity::class.java, nextStarted()!!).window.decorView
        assertTrue(visibleTexts(list).toString(), waitFor { visibleTexts(list).containsAll(listOf(content, "已提交")) })
    }

    @Test
    fun feedbackNeedsAValidContact() {
        logIn()
        val form = launch(ServiceActivity::class.java)
        // The type text is set directly, without going through the picker.
        form.binding.typeText.text = "网页"
        form.binding.contentInput.setText("页面加载很慢")
        // "12345" is neither a phone number nor an email, so submit must show the error toast and
        // leave the form open.
        form.binding.contactInput.setText("12345")
        form.binding.submitButton.performClick()
        assertEquals("请输入正确的手机号或邮箱", JobSupport.toastText())
        assertTrue(!form.isFinishing)
    }

    @Test
    fun joinCommunityShowsAndSavesTheQr() {
        // The community info is fetched from the repository and passed in as the "join_community"
        // extra that the screen reads.
        val info = runBlocking { (NetworkManager.getInstance(app).repository.getJoinCommunity() as NetworkResult.Success).data }
        val act = launch(JoinCommunityActivity::class.java, Intent().putExtra("join_community", info))
        assertTrue(visibleTexts(act.window.decorView).contains(info.title))
        // The QR image loads asynchronously, so the test allows up to 60 seconds for it.
        assertTrue(waitFor(60000) { act.binding.qrCodeImage.drawable != null })
        act.binding.saveButton.performClick()
        assertTrue(toasts(), waitFor { JobSupport.toastText() == "图片已保存" })
    }

    @Test
    fun imagePreviewSavesTheImageToDownloads() {
        // A nanoTime-unique file path under the stub server's base URL keeps this download record
        // apart from any earlier ones.
        val url = System.getProperty(NetworkConfig.BASE_URL_PROPERTY) + "/files/preview-" + System.nanoTime() + ".png"
        ImagePreviewActivity.startWithUrl(Robolectric.setupActivity(Activity::class.java), url)
        val act = launch(ImagePreviewActivity::class.java, nextStarted()!!)
        JobSupport.deviceForDownloads()
        act.findViewById<View>(R.id.bottomBar).performClick()
        val downloads = DownloadManager.getInstance(act)
        // Polls the download records for up to 30 seconds, until one with this URL reaches
        // COMPLETED.
        assertTrue(toasts(), waitFor(30000) { runBlocking { downloads.getAllDownloads().first() }.any { it.url == url && it.status == DownloadStatus.COMPLETED } })
        assertTrue(toasts(), waitFor { JobSupport.toastText() == "下载完成,在我的下载中查看" })
    }

    @Test
    fun startupTelemetryReachesTheServer() {
        // The privacy-agreed flag is stored before launch, so the welcome screen starts as it does
        // for a user who has already agreed.
        MMKV.defaultMMKV().encode(PrefKeys.LoginKeys.getPrivacyAgreedKey(), true)
        launch(WelcomeActivity::class.java)
        val device = DeviceInfoUtils.getDeviceId(app)
        // The test passes once what the stub server recorded under "telemetry" contains this
        // device's id.
        assertTrue(waitFor { (stubServer("telemetry") as String).let { it.contains(device) } })
    }
}
