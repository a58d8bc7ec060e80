/*
 * Robolectric smoke tests that look for crashes at creation time. The first reads activity names
 * from the manifest text and builds each activity with the extras its callers send. The second
 * inflates every layout file, every generated binding through its three-argument inflate, and
 * every concrete view class with a (Context, AttributeSet) constructor found among the compiled
 * classes. Both collect failures as "name: root cause" strings and compare them with an empty
 * list. One run therefore reports every failure instead of stopping at the first.
 */
package com.melvadex.syrotro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.melvadex.syrotro.biz.video.VideoPlayerSource
import com.syrotro.utils.PrefKeys
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

/** Every screen the manifest registers is created with its layout, and every layout, binding and custom view inflates. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * A getter, so each use fetches the application of the test that is currently running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun rootCause(e: Throwable): String {
        var t = e
        // Follows the cause chain to the innermost throwable. The identity check stops at one that
        // is its own cause, and only the first message line is kept so that each failure stays on
        // one line.
        while (t.cause != null && t.cause !== t) t = t.cause!!
        return "${t.javaClass.simpleName}: ${t.message?.lines()?.firstOrNull()}"
    }

    @Test
    fun everyRegisteredActivityIsCreated() {
        // The account screen is reached only when logged in, with the phone stored.
        MMKV.defaultMMKV().putString(PrefKeys.LoginKeys.phoneKey(), "13800138000")
        // A plain regex over the manifest text. A relative name gets the package prefix:
        // ".MainActivity" becomes packageName + ".MainActivity".
        val names = Regex("<activity[^>]*android:name=\"([^\"]+)\"").findAll(File("src/main/AndroidManifest.xml").readText())
            .map { it.groupValues[1].let { n -> if (n.startsWith(".")) app.packageName + n else n } }.toList()
        // mapNotNull keeps only the failure messages; a screen that is set up successfully yields
        // null.
        val failed = names.mapNotNull { name ->
            val intent = Intent(app, Class.forName(name))
            // the extras each screen's callers always pass
            when (name.substringAfterLast('.')) {
                "WebActivity" -> intent.putExtra("URL", "https://example.com/").putExtra("UUID", "u").putExtra("SOURCE", "search")
                "RankingListActivity" -> intent.putExtra("Name", "电影")
                "UserProfileActivity" -> intent.putExtra("user_id", "1001").putExtra("profile_mode", "kol")
                "VideoPlayerActivity" -> intent.putExtra("extra_source", VideoPlayerSource.Recommend()).putExtra("extra_start_index", 0)
            }
            // setup() drives the activity through create, start and resume, so crashes in any of
            // those steps are caught here.
            try {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup(); null
            } catch (e: Throwable) { "$name: ${rootCause(e)}" }
        }
        // Pins the number of registered activities. Adding or removing one in the manifest means
        // changing this count, and the check also catches entries the regex fails to match.
        assertEquals(78, names.size)
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun everyLayoutBindingAndCustomViewInflates() {
        // A Material theme lets views that read Material attributes inflate.
        val ctx = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val inflater = LayoutInflater.from(ctx)
        val failed = mutableListOf<String>()
        // Records a failure instead of throwing, so the loops go on after an error.
        fun check(what: String, block: () -> Unit) = try { block() } catch (e: Throwable) { failed += "$what: ${rootCause(e)}" }
        for (f in File("src/main/res/layout").list()!!) {
            // The resource id is looked up by reflection on R.layout under the file name. Passing
            // a parent with attachToRoot false lets layout params resolve without adding the view.
            check(f) { inflater.inflate(R.layout::class.java.getField(f.removeSuffix(".xml")).getInt(null), FrameLayout(ctx), false) }
        }
        // Reads the class files of a finished build. Names containing '$' are skipped, which
        // leaves out nested and anonymous classes.
        val classes = File("target/classes")
        classes.walk().filter { it.name.endsWith(".class") && '$' !in it.name }
            .map { it.relativeTo(classes).path.removeSuffix(".class").replace('/', '.') }
            .filter { it.startsWith("com.melvadex.syrotro.") }
            .forEach { n ->
                val c = Class.forName(n)
                // Generated binding classes are recognised by their package segment.
                if (n.contains(".databinding.")) {
                    c.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
                        ?.let { m -> check(n) { m.invoke(null, inflater, FrameLayout(ctx), false) } }
                } else if (View::class.java.isAssignableFrom(c) && !Modifier.isAbstract(c.modifiers)) {
                    // views that layouts can name: those with the (Context, AttributeSet) constructor
                    val k = c.constructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Context::class.java, AttributeSet::class.java)) }
                    // Layouts construct these views with attributes; a null AttributeSet checks
                    // that the constructor copes without them.
                    if (k != null) check(n) { FrameLayout(ctx).addView(k.newInstance(ctx, null) as View) }
                }
            }
        assertEquals(emptyList<String>(), failed)
    }
}
