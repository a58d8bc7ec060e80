/*
 * Shows a QR scan screen by placing a QRCodeScanFragment in this activity and passing it a result
 * callback held in a companion field, so the callback lives outside any one activity instance.
 * start asks for the launch and then stores the callback, and initData later copies whatever
 * callback is stored into the new fragment.
 */
package com.melvadex.syrotro.module.qrcode

import android.content.Context
import android.content.Intent
import com.melvadex.syrotro.R
import com.melvadex.syrotro.base.BaseActivity
import com.melvadex.syrotro.databinding.ActivityScanBinding
import com.melvadex.syrotro.qrcode.QRCodeScanFragment

class QRCodeScanActivity : BaseActivity<ActivityScanBinding>() {

    override fun initBinding(): ActivityScanBinding {
        return ActivityScanBinding.inflate(layoutInflater)
    }

    companion object {
        private var onResult: ((String) -> Unit)? = null

        fun start(context: Context, onScanResult: (String) -> Unit) {
            context.startActivity(Intent(context, QRCodeScanActivity::class.java))
            setOnScanResult(onScanResult)
        }

        fun setOnScanResult(listener: ((String) -> Unit)?) {
            onResult = listener
        }
    }

    override fun initData() {
        val fragment = QRCodeScanFragment.newInstance().apply {
            onScanResult = onResult
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when the activity is finishing, so an activity that is recreated still
        // finds the callback.
        if (isFinishing) {
            setOnScanResult(null)
        }
    }

}
