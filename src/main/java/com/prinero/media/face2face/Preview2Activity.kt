/*
 * Shows a camera preview and runs each analyzed frame through ImageProxyConverter, keeping the
 * latest JPEG in memory so a save button can write it to external storage and register it with the
 * media scanner. onCreate builds the analysis use case, binds the camera, wires the debounced
 * switch and save buttons, then starts a coroutine that logs how many frames were analyzed each
 * second. analyze and the frame-rate loop share frameCount. bindUseCases reads useFrontCamera and
 * imageAnalysis, so both must be set before bindCamera runs.
 */
package com.prinero.media.face2face

import android.graphics.ImageFormat
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.util.Size
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import databinding.ActivityPreviewBinding
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Preview2Activity : AppCompatActivity(), ImageAnalysis.Analyzer {
    private lateinit var binding: ActivityPreviewBinding
    private var useFrontCamera: Boolean = false
    /**
     * Every converted frame replaces this value, and saveJpeg reads it; it is null until the first
     * frame arrives.
     */
    private var jpegBytes: ByteArray? = null
    private lateinit var imageAnalysis: ImageAnalysis
    private var frameCount: Int = 0
    private val calendar = Calendar.getInstance()



    override fun analyze(image: ImageProxy) {
        // Only YUV_420_888 frames are converted and counted.
        if (image.format == ImageFormat.YUV_420_888) {
            val currentTimeMillis = System.currentTimeMillis()
            val nv21 = ImageProxyConverter.toNv21(image)
            jpegBytes = ImageProxyConverter.nv21ToJpeg(nv21,image.width,image.height,100)
            // Closing the proxy lets CameraX deliver the next frame.
            image.close()
            frameCount++
        }
    }

    // Logs and resets the analyzed frame count about once per second.
    private fun startFpsLogging() {
        lifecycleScope.launch(Dispatchers.b()) {
            while (isActive) {
                // frameCount is read and reset every 999 ms, so the logged number approximates
                // frames per second.
                delay(999)
                Log.i("图像输出","当前帧率: $frameCount")
                frameCount = 0
            }
        }.start()
    }

    private fun bindCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // bindUseCases runs on the main thread once the provider future completes.
        cameraProviderFuture.b(Runnable {
            bindUseCases(cameraProviderFuture,this)
        }, ContextCompat.getMainExecutor(this))
    }
    private fun bindUseCases(cameraProviderFuture:ee.b_2<ProcessCameraProvider>, activity:Preview2Activity){
        val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(binding.viewFinder.surfaceProvider)
        }
        var cameraSelector = if (activity.useFrontCamera) CameraSelector.c else CameraSelector.d
        try {
            // Unbinding first lets a lens toggle replace the earlier preview and analysis with
            // ones bound to the new camera.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(activity, cameraSelector,preview, activity.imageAnalysis)
        }catch (exc:Exception){
            Log.e("preview", "Use case binding failed", exc)
        }
    }




    /**
     * Saves the most recent analyzed frame under MireLia with a millisecond-timestamp name. Before
     * the first frame arrives, this does nothing.
     */
    private fun saveJpeg() {
        jpegBytes?.let {
            val namePrefix:String= System.currentTimeMillis().toString()
            val fileName ="${namePrefix}.jpg"
            // Files go to a MireLia folder at the external storage root, named by the current
            // epoch milliseconds.
            val fileDir = Environment.getExternalStorageDirectory().absolutePath+"/MireLia/"
            val dir = File(fileDir)
            val filePath: String = fileDir+fileName
            val file = File(filePath)
            Log.i("图像输出","路径："+filePath)
            try {
                // Any I/O failure is printed, and the scan below is skipped.
                if(!dir.exists()){dir.mkdirs()}
                if(!file.exists()){file.createNewFile()}
                with(FileOutputStream(file)){
                    write(jpegBytes)
                    flush()
                    close()
                }

            }catch (e:Exception){
                e.printStackTrace()
                return@let
            }

            if ("/MireLia/LastBmp/" != fileName){
                // Scanning adds the saved JPEG to the media store so gallery apps can list it.
                MediaScannerConnection.scanFile(applicationContext, arrayOf("$filePath"), arrayOf("image/jpeg"), null)
            }

        }
    }


    private fun toggleCamera(it: ImageView){
        // Flips the lens flag and rebinds, which unbinds the previous camera first.
        useFrontCamera = !useFrontCamera
        bindCamera()
    }
    private fun onSaveClicked(it: ImageView){
        saveJpeg()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        imageAnalysis = ImageAnalysis.Builder()
                .o(1)
                .d(Size(240,320))
                .p(true)
                .b(0).j(0).build()
        // The front camera is chosen before the first bind.
        useFrontCamera = true
        bindCamera()

        binding.switchButton.setTriggerClickListener { toggleCamera(it) }
        // Frames are analyzed on the main thread, the same thread that runs the button handlers
        // that save them.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), this)

        binding.saveButton.setTriggerClickListener(this::onSaveClicked)
        startFpsLogging()
    }


}
