/*
 * Groups device, app and session helpers in one singleton: sharing text through the system
 * chooser, MD5 request signing, Base64 decoding, login checks and device identifiers. The
 * identifier methods check MMKV's default instance first and write back only what they compute.
 * getDeviceId and getImei share the cached Android ID under "AndroidId", and a value once stored
 * is returned on later calls. getImei, and the theme helper in InputUtils, reach the Application
 * through getApplication, which uses the instance given to setApplication or else one found by
 * reflection.
 */
package com.syrotro.utils

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import androidx.core.content.ContextCompat
import com.tencent.mmkv.MMKV
import com.melvadex.syrotro.activity.login.OneClickLoginActivity
import com.melvadex.syrotro.data.video.VideoFeed
import java.lang.reflect.InvocationTargetException
import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.UUID

object DeviceInfoUtils {

    /**
     * 分享视频
     */
    fun shareVideo(context: Context, video: VideoFeed) {
        // Sends the video's title as the subject and its mainPlayUrl as the body text.
        shareText(context, video.title, video.mainPlayUrl)
    }

    /**
     * 分享文本
     */
    fun shareText(context: Context, title: String?, text: String?) {
        // A null text is sent as an empty string, and the subject extra is added only for a
        // non-null title; the chooser is started from whatever context is passed in.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, text ?: "")
        if (title != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        }
        shareIntent.type = "text/plain"
        context.startActivity(Intent.createChooser(shareIntent, "分享到"))
    }

    /**
     * String.format prints a Byte as its unsigned value in two digits, so 10 gives "0a" and -1
     * gives "ff".
     */
    val Byte.hexLower: CharSequence
        get() = String.format("%02x", this)

    /**
     * This is the uppercase form of hexLower; MAC addresses are built from it.
     */
    val Byte.hexUpper: CharSequence
        get() = String.format("%02X", this)

    /**
     * Amounts go through Number.toString, so Int 10 gives "10" but Double 10.0 gives "10.0", and
     * the two produce different signatures.
     */
    fun signAmount(amt: Number, timestamp: Long): String {
        return md5Sign(amt.toString(), timestamp.toString())
    }

    fun md5Sign(amt: String, timestamp: String): String {
        return try {
            // The signed text is amount, then timestamp, then the fixed salt, with no separators;
            // for example "10" and "1000" hash "101000" followed by the salt.
            val builder = amt + timestamp + "SIGN_SALT_PLACEHOLDER"
            val digest = MessageDigest.getInstance("MD5").digest(builder.toByteArray())
            // The 16 digest bytes become 32 lowercase hex characters; any exception yields "".
            digest.joinToString(separator = "") { it.hexLower }
        } catch (e: Exception) {
            ""
        }
    }

    fun base64Decode(base64String: String): String {
        // Malformed input makes decode throw IllegalArgumentException, which is not caught; the
        // bytes become text in the platform default charset.
        val data = Base64.decode(base64String, Base64.NO_WRAP)
        return String(data)
    }

    fun getDeviceId(context: Context): String {
        // A stored id short-circuits everything below, so the id stays the same even if the model
        // or Android ID would now differ.
        val storedDeviceId = MMKV.defaultMMKV().decodeString("DeviceId", "")
        if (!TextUtils.isEmpty(storedDeviceId)) {
            return storedDeviceId!!
        }

        // The Android ID comes from the cache or else from Settings.Secure, and is stored under
        // the key that getImei also reads.
        var androidId: String? = MMKV.defaultMMKV().decodeString("AndroidId", "").toString()
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            MMKV.defaultMMKV().encode("AndroidId", androidId)
        }

        // The seed is Android ID, then Build.MODEL, then Build.MANUFACTURER, concatenated with no
        // separator.
        val sb = StringBuilder(androidId.toString())
        sb.append(Build.MODEL)
        sb.append(Build.MANUFACTURER)

        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val digest = messageDigest.digest(sb.toString().toByteArray())
            // nameUUIDFromBytes hashes the SHA-256 digest again with MD5 and stamps it as a
            // version 3 UUID, so the same seed always gives the same id.
            val deviceId = UUID.nameUUIDFromBytes(digest).toString()
            MMKV.defaultMMKV().putString("DeviceId", deviceId)
            deviceId
        } catch (e: Exception) {
            // This random id is not stored, so a later call may return a different one.
            UUID.randomUUID().toString()
        }
    }

    /**
     * The field is filled by setApplication or by the reflection lookup, and it is never cleared,
     * because setApplication ignores null.
     */
    private var application: Application? = null

    fun getApplication(): Application {
        if (null != application) return application!!

        try {
            // The lookup calls ActivityThread.currentActivityThread().getApplication() by
            // reflection. The four caught failures are printed and fall through to the final
            // NullPointerException, so callers get that exception whenever no Application is
            // found.
            val activityThread = Class.forName("android.app.ActivityThread")
            val getCurrentActivityThreadMethod = activityThread.getMethod("currentActivityThread")
            val currentActivityThread = getCurrentActivityThreadMethod.invoke(null)
            val getApplicationMethod = activityThread.getMethod("getApplication")
            val app = getApplicationMethod.invoke(currentActivityThread)
                ?: throw NullPointerException("u should init first")
            setApplication(app as Application)
            return application!!
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        throw NullPointerException("u should init first")
    }

    /**
     * A null argument is ignored, which keeps any instance set earlier.
     */
    fun setApplication(application: Application?) {
        if (null != application) {
            DeviceInfoUtils.application = application
        }
    }

    /**
     * Returns "" when the package lookup throws or when versionName is null.
     */
    fun getVersionName(context: Context): String {
        var version: String? = null
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
            version = packageInfo.versionName
        } catch (e: Exception) {
        }
        return version ?: ""
    }

    fun getImei(): String {
        // A cached value is returned first, so once the Android ID has been stored as a fallback,
        // it is still returned after phone permission is granted.
        val cached = MMKV.defaultMMKV().decodeString("Imei", "").orEmpty()
        if (!TextUtils.isEmpty(cached)) return cached

        // If no Application can be found, the method returns "" and leaves the cache untouched.
        val context = try {
            getApplication()
        } catch (e: Exception) {
            return ""
        }

        var imei = try {
            // A missing READ_PHONE_STATE permission, an absent TelephonyManager, or any exception
            // thrown here all give an empty result.
            val hasPhonePermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPhonePermission) ""
            else {
                // On API 26 and above, imei is tried before meid; older releases use deviceId.
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                if (tm == null) ""
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tm.imei ?: tm.meid ?: ""
                else tm.deviceId ?: ""
            }
        } catch (e: Exception) {
            ""
        }

        // An empty hardware id falls back to the Android ID, which is taken from the cache or from
        // Settings, and stored only if non-empty.
        if (TextUtils.isEmpty(imei)) {
            var androidId = MMKV.defaultMMKV().decodeString("AndroidId", "").orEmpty()
            if (TextUtils.isEmpty(androidId)) {
                androidId = try {
                    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
                } catch (e: Exception) {
                    ""
                }
                try {
                    if (!TextUtils.isEmpty(androidId)) {
                        MMKV.defaultMMKV().encode("AndroidId", androidId)
                    }
                } catch (e: Exception) {
                }
            }
            imei = androidId
        }

        // Only non-empty results are cached, so an empty result is looked up again on the next
        // call.
        if (!TextUtils.isEmpty(imei)) {
            MMKV.defaultMMKV().encode("Imei", imei)
        }
        return imei
    }

    fun getHardwareMacAddress(): String {
        // 优先用 wlan0/eth0
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            // forEach is inline on Sequence, so the return inside it ends the whole function with
            // the first match.
            interfaces.asSequence().forEach { ni ->
                val name = ni.name ?: return@forEach
                // The first pass takes wlan0 or eth0, ignoring case, in enumeration order, and
                // formats a non-empty address such as "0A:1B:2C:3D:4E:5F". It does not skip
                // 02:00:00:00:00:00.
                if (name.equals("wlan0", ignoreCase = true) || name.equals("eth0", ignoreCase = true)) {
                    val mac = ni.hardwareAddress
                    if (mac != null && mac.isNotEmpty()) {
                        return mac.joinToString(":") { it.hexUpper }
                    }
                }
            }
        } catch (_: Exception) {}

        // 兜底：任一可用接口的 MAC
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            // Exceptions in either pass are swallowed, so this second pass still runs. It accepts
            // any interface but skips empty addresses and 02:00:00:00:00:00.
            interfaces.asSequence().forEach { ni ->
                val mac = ni.hardwareAddress ?: return@forEach
                if (mac.isNotEmpty()) {
                    val macStr = mac.joinToString(":") { it.hexUpper }
                    if (!TextUtils.isEmpty(macStr) && !macStr.equals("02:00:00:00:00:00", ignoreCase = true)) {
                        return macStr
                    }
                }
            }
        } catch (_: Exception) {}

        return ""
    }

    fun getMacAddress(): String {
        val cached = MMKV.defaultMMKV().decodeString("MacAddress", "").orEmpty()
        // A cached address is used unless it equals 02:00:00:00:00:00.
        if (!TextUtils.isEmpty(cached) && !cached.equals("02:00:00:00:00:00", ignoreCase = true)) return cached

        val mac = getHardwareMacAddress()
        // Only usable addresses are stored; "" or 02:00:00:00:00:00 is still returned to the
        // caller, just not cached.
        if (!TextUtils.isEmpty(mac) && !mac.equals("02:00:00:00:00:00", ignoreCase = true)) {
            MMKV.defaultMMKV().encode("MacAddress", mac)
        }
        return mac
    }

    fun isPhoneNumber(input: String?): Boolean {
        if (TextUtils.isEmpty(input)) return false
        // matches needs the whole string to fit, so "12345678901" passes, while "1234567890" (ten
        // digits) and anything with a "+86" prefix fail.
        val regex = Regex("^[1][\\d]{10}")
        return input!!.matches(regex)
    }

    fun hasLoggedIn(): Boolean {
        // The login flag is read from the key given by PrefKeys.getLoginKey(), and defaults to
        // false.
        return MMKV.defaultMMKV().getBoolean(PrefKeys.getLoginKey(), false)
    }

    fun openOneClickLogin(context: Context) {
        // The intent carries no extras or flags and is started from the given context.
        val intent = Intent(context, OneClickLoginActivity::class.java)
        context.startActivity(intent)
    }
}
