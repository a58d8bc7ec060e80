/*
 * Runs a legacy android.hardware.Camera preview and hands its frames to a background HandlerThread
 * for ZXing decoding, then posts results back to the main thread. The camera opens only when the
 * surface exists, the fragment is resumed and the permission is granted. For that reason onResume,
 * surfaceCreated and the permission callback all call openCamera, which returns early until every
 * condition holds. onPause and surfaceDestroyed release the camera, and the decode thread lives
 * from onResume to onPause. The decoding flag keeps at most one frame in flight, and finished lets
 * a result be delivered once.
 */
package com.melvadex.syrotro.qrcode

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.ToastHelper
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.melvadex.syrotro.R

/**
 * The camera scanner of QRCodeScanActivity: a camera preview under ScanOverlayView, frames decoded
 * with ZXing one at a time off the main thread. The first code read goes to onScanResult and the
 * host activity closes. Asks for the camera permission when it is missing; the torch button
 * switches the flash light.
 */
@Suppress("DEPRECATION")
class QRCodeScanFragment : Fragment(), SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The host sets this before scanning. If it is null, a read code still closes the activity.
     */
    var onScanResult: ((String) -> Unit)? = null

    private var camera: Camera? = null
    private var surfaceReady = false
    private var torchOn = false
    private var finished = false
    /**
     * Volatile because it is set in the preview callback and cleared on the decode thread.
     */
    @Volatile private var decoding = false
    private var decodeThread: HandlerThread? = null
    private var decodeHandler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single reader reused for every frame, used only on the decode thread and reset after each
     * attempt.
     */
    private val reader = QRCodeReader()

    /**
     * Registered as a field initialiser, because the activity result API needs registration before
     * the fragment is created.
     */
    private val requestCamera = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) openCamera() else {
            ToastHelper.show("需要相机权限才能扫码")
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_qrcode_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SurfaceView>(R.id.preview_view).holder.addCallback(this)
        view.findViewById<View>(R.id.btn_back).setOnClickListener { activity?.finish() }
        view.findViewById<ImageView>(R.id.btn_torch).setOnClickListener { toggleTorch(it as ImageView) }
    }

    override fun onResume() {
        super.onResume()
        // A new thread is started on each resume, since onPause quits the previous one.
        decodeThread = HandlerThread("qrcode-decode").also { it.start() }
        decodeHandler = Handler(decodeThread!!.looper)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            // On grant, the callback calls openCamera. If the surface is not ready yet,
            // surfaceCreated opens the camera later.
            requestCamera.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onPause() {
        releaseCamera()
        // quitSafely lets a decode already in the queue run before the looper stops.
        decodeThread?.quitSafely()
        decodeThread = null
        decodeHandler = null
        super.onPause()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        releaseCamera()
    }

    private fun openCamera() {
        // For example, if onResume runs before the surface exists, this first call returns and
        // surfaceCreated opens the camera afterwards.
        if (camera != null || !surfaceReady || !isResumed) return
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        val holder = view?.findViewById<SurfaceView>(R.id.preview_view)?.holder ?: return
        try {
            camera = Camera.open()?.apply {
                // Rotates only the on-screen preview for portrait. The bytes passed to
                // onPreviewFrame stay in the sensor's orientation.
                setDisplayOrientation(90)
                parameters = parameters.apply {
                    // Continuous focus is set only when the device lists it, and otherwise the
                    // default mode stays.
                    if (supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                        focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    }
                }
                setPreviewDisplay(holder)
                setPreviewCallback(this@QRCodeScanFragment)
                startPreview()
            }
        } catch (e: Exception) {
            releaseCamera()
            ToastHelper.show("无法打开相机")
        }
    }

    private fun releaseCamera() {
        camera?.apply {
            // The callback is cleared before the camera stops, so no frame reaches onPreviewFrame
            // after release.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        // Releasing the camera also turns the flash off, so the torch flag is reset to match.
        torchOn = false
    }

    private fun toggleTorch(button: ImageView) {
        val cam = camera ?: return
        try {
            // The flag flips before the parameters are applied, and a failure resets it to false.
            torchOn = !torchOn
            cam.parameters = cam.parameters.apply {
                flashMode = if (torchOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            }
            button.setImageResource(if (torchOn) R.drawable.qrcode_ic_flash_on else R.drawable.qrcode_ic_flash_off)
        } catch (e: Exception) {
            torchOn = false
        }
    }

    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        // Frames are dropped while one is decoding or after a result, so most preview frames are
        // skipped.
        if (data == null || cam == null || decoding || finished) return
        // Reading parameters fails once the camera is released, and the frame is then dropped.
        val size = try { cam.parameters.previewSize } catch (e: Exception) { return }
        val handler = decodeHandler ?: return
        // Set before posting, so the following frames are skipped until this decode ends.
        decoding = true
        handler.post {
            val text = decode(data, size.width, size.height)
            decoding = false
            // Posted to the main thread because deliver touches the fragment and the activity.
            if (text != null) mainHandler.post { deliver(text) }
        }
    }

    // The whole frame is read; a frame with no code (the usual case) gives null.
    private fun decode(data: ByteArray, width: Int, height: Int): String? = try {
        // Uses the leading width×height bytes of the frame as the luminance plane, with no
        // horizontal flip. For example, a 1280×720 frame gives 921,600 bytes of luminance.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        reader.decode(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: NotFoundException) {
        null
    } catch (e: Exception) {
        null
    } finally {
        // Runs after every attempt, found or not, so no state carries over to the next frame.
        reader.reset()
    }

    private fun deliver(text: String) {
        // Blocks a second result and a fragment that is no longer added.
        if (finished || !isAdded) return
        finished = true
        onScanResult?.invoke(text)
        activity?.finish()
    }

    companion object {
        fun newInstance(): QRCodeScanFragment = QRCodeScanFragment()
    }
}
