/*
 * Runs a QR and Data Matrix scanner on the HMS Scan Kit RemoteView, and also decodes pictures
 * picked from the gallery. The RemoteView is built only after the viewfinder's first layout,
 * because its scan box comes from the viewfinder's size. Until then scanView is null and the
 * lifecycle forwards do nothing. Afterwards, onStart, onResume, onPause, onStop and onDestroy pass
 * each step to scanView. Results from both sources appear as toasts, and the light button follows
 * the state the view reports.
 */
package com.prinero.auvilink.mirelia.ui.debug

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ScannerOverlayBinding
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.prinero.auvilink.mirelia.base.BaseFragment
import com.prinero.auvilink.mirelia.common.setDebouncedClick
import com.prinero.auvilink.mirelia.common.showToast
import com.prinero.util.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HmsScanFragment : BaseFragment<ScannerOverlayBinding>() {

    /**
     * Null until the first layout pass and again after onDestroy. Every use goes through ?., so
     * calls made before creation are skipped.
     */
    private var scanView: RemoteView? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ScannerOverlayBinding = ScannerOverlayBinding.inflate(inflater, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        binding.viewfinder.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once, so the scanner is built on the first layout only.
                    binding.viewfinder.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val width = binding.viewfinder.width
                    val height = binding.viewfinder.height
                    val rect = Rect().also {
                        // The scan box is a centred square, 62.5% of the viewfinder's width. At
                        // 1080 by 1920 px it is 675 px wide, with left 540 - 337 = 203, right 877,
                        // top 960 - 337 = 623 and bottom 1297.
                        val frameWidth = (width * 0.625f).toInt()
                        val frameHeight = frameWidth

                        it.left = width / 2 - frameWidth / 2
                        it.right = width / 2 + frameWidth / 2

                        it.top = height / 2 - frameHeight / 2
                        it.bottom = height / 2 + frameHeight / 2
                    }

                    Log.d(TAG, "onGlobalLayout rect: ${rect}")

                    createScanView(rect, savedInstanceState)

                    // The fragment's own onStart and onResume have normally run while scanView was
                    // still null, so the new view is started and resumed here.
                    scanView?.onStart()
                    scanView?.onResume()
                }
            }
        )


        binding.tvScanLight.setDebouncedClick { tvScanLight ->
            toggleLight(tvScanLight)
        }
        binding.tvAlbum.setDebouncedClick {
            openAlbum(it)
        }
    }

    private fun createScanView(rect: Rect, savedInstanceState: Bundle?) {
        val builder = RemoteView.Builder().setContext(activity)
            .setBoundingBox(rect)
            .setContinuouslyScan(false)
            .setFormat(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)

        scanView = builder.build()
        scanView?.onCreate(savedInstanceState)

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )
        // Inserted at index 0, so the camera view draws beneath the overlay views already in the
        // root.
        binding.root.addView(scanView, 0, params)

        scanView?.setOnResultCallback { results ->
            onScanResult(results)
        }

        // The boolean from this callback becomes the light button's selected state.
        scanView?.setOnLightVisibleCallback { visible ->
            setLightSelected(visible)
        }
    }

    private fun onScanResult(results: Array<HmsScan>) {
        // A non-empty result pauses scanning. A coroutine in lifecycleScope resumes it after 2000
        // ms, and is cancelled if the lifecycle ends first.
        if (results.isNotEmpty()) {
            scanView?.pauseContinuouslyScan()

            lifecycleScope.launch {
                delay(2000)
                scanView?.resumeContinuouslyScan()
            }
        }
        // Each decoded code is logged and shown as its own toast.
        results.forEach {
            Log.d(TAG, "setOnResultCallback: ${it.originalValue}")
            showToast(it.originalValue)
        }
    }

    private fun setLightSelected(visible: Boolean) {
        binding.tvScanLight.isSelected = visible
    }

    private fun toggleLight(tvScanLight: View) {
        // Does nothing before the scanner exists. Otherwise it switches the light and flips the
        // button's selected state locally, which the light-visible callback can later overwrite.
        scanView?.let {
            it.switchLight()
            tvScanLight.isSelected = !tvScanLight.isSelected
        }
    }

    private fun openAlbum(view: View) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // Request code 100 is matched in onActivityResult to send the picked picture to
        // handleAlbumResult.
        startActivityForResult(
            Intent.createChooser(intent, getString(com.prinero.auvilink.mirelia.R.string.app_select_picture)),
            100
        )
    }

    private fun handleAlbumResult(data: Intent) {
        LogHelper.logDebug(TAG, "onActivityResult: ${data.data}")
        // Loading the bitmap and decoding run on Dispatchers.IO, and the toast is shown back on
        // the lifecycle scope's dispatcher. Only the first decoded code is used; no code shows the
        // failure message.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                val bitmap = MediaStore.Images.Media.getBitmap(
                    activity.contentResolver,
                    data.data
                )

                val options = HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(
                        HmsScanBase.QRCODE_SCAN_TYPE,
                        HmsScanBase.DATAMATRIX_SCAN_TYPE
                    )
                    .setPhotoMode(true)
                    .create()
                val hmsScans =
                    ScanUtil.decodeWithBitmap(activity, bitmap, options)
                hmsScans.firstOrNull()?.originalValue
            }

            if (result == null) {
                showToast(com.prinero.auvilink.mirelia.R.string.app_get_code_fail)
            } else {
                Log.d(TAG, "scanAlbum: $result")
                showToast(result)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick, another request code or null data is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            data?.let {
                handleAlbumResult(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The reference is cleared after destroying the view, so later calls find scanView null.
        scanView?.onDestroy()
        scanView = null
    }

    override fun onPause() {
        super.onPause()
        scanView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanView?.onResume()
    }

    /**
     * Like the other lifecycle forwards, this is a no-op until the layout listener has built
     * scanView.
     */
    override fun onStart() {
        super.onStart()
        scanView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        scanView?.onStop()
    }

    companion object {
        private const val TAG = "HmsScanFragment"
    }
}
