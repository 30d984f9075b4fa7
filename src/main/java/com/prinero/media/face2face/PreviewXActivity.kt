/*
 * Shows a camera preview through LifecycleCameraController, which binds and unbinds the camera
 * with the activity lifecycle. The debounced switch button flips between the front and back
 * lenses.
 */
package com.prinero.media.face2face

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.view.LifecycleCameraController
import databinding.ActivityPreviewBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PreviewXActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPreviewBinding
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var cameraController: LifecycleCameraController
    private var isFrontCamera: Boolean = false

    private fun startPreview(){
        Log.i("preview","开始预览")
        cameraExecutor = Executors.newSingleThreadExecutor()
        cameraController = LifecycleCameraController(baseContext)
        val viewFinder = binding.viewFinder
        isFrontCamera = true
        // Lens facing 0 is CameraSelector.LENS_FACING_FRONT and 1 is LENS_FACING_BACK, so the
        // preview starts on the front camera.
        cameraController.setCameraSelector(
            CameraSelector.Builder().requireLensFacing(
                if (isFrontCamera) {
                    0
                }else {
                    1
                }
            ).build()

        )
        // Binding to the activity ties camera start and stop to its lifecycle.
        cameraController.bindToLifecycle(this)

        // Attaching the controller routes its preview into the view finder.
        viewFinder.controller = cameraController



        binding.switchButton.setTriggerClickListener { toggleLens(it) }
    }

    private fun toggleLens(it: ImageView){
        isFrontCamera = !isFrontCamera
        // Setting a new selector on the bound controller switches the live camera without
        // rebinding.
        cameraController.setCameraSelector(
            CameraSelector.Builder().requireLensFacing(
                if (isFrontCamera) {
                    0
                }else {
                    1
                }
            ).build()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startPreview()
    }
}
