/*
 * Records each arriving push notification into a locally stored message history. It reads the
 * saved JSON array of SystemMessageData, puts a new entry with the notification's title, the
 * current time and its content at the front, and writes the whole list back, so the newest message
 * stays first.
 */
package com.melvadex.syrotro.third.jiguang

import android.content.Context
import android.util.Log

import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.bytedance.sdk.dp.utils.SPUtils
import com.google.gson.Gson
import com.melvadex.syrotro.data.SystemMessageData

class JPushReceiver : JPushMessageReceiver() {
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        if (message != null) {
            Log.i("JPushReceiver", message.toString())
            val spStringData = SPUtils.getInstance("JPushReceiver").getString("JPUSH_RECEIVER_SP", "")
            val spListData = Gson().fromJson(spStringData, Array<SystemMessageData>::class.java)
            // A stored value that parses to null starts a new list instead.
            val arrayList = spListData?.toMutableList() ?: ArrayList<SystemMessageData>()
            arrayList.add(0, SystemMessageData(message.notificationTitle, System.currentTimeMillis(),message.notificationContent))
            SPUtils.getInstance("JPushReceiver").put("JPUSH_RECEIVER_SP", Gson().toJson(arrayList))
        }
    }
}
