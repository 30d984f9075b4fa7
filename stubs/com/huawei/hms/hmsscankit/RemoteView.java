/* Replacement for Huawei HMS ScanKit, which no registry serves: decodes QR and Data Matrix codes with zxing. */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.camera.core.ImageProxy;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.huawei.hms.ml.scan.HmsScan;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A camera preview (CameraX) that decodes each frame within the bounding box. A result pauses the
 * scan unless it scans continuously; the light callback says whether the scene is dark enough to
 * offer the torch.
 */
public class RemoteView extends FrameLayout {
    private static final String TAG = "RemoteView";
    /** Mean luma below which the scene counts as dark. */
    private static final int DARK_LUMA = 60;

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    public interface OnLightVisibleCallBack {
        void onVisibleChanged(boolean visible);
    }

    private final Activity activity;
    private final Rect boundingBox;
    private final boolean continuouslyScan;
    private final int scanTypes;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService analysisExecutor;
    private LifecycleCameraController controller;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightCallback;
    private volatile boolean paused;
    private Boolean dark;
    private boolean lightOn;

    private RemoteView(Activity activity, Rect boundingBox, boolean continuouslyScan, int scanTypes) {
        super(activity);
        this.activity = activity;
        this.boundingBox = boundingBox;
        this.continuouslyScan = continuouslyScan;
        this.scanTypes = scanTypes;
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;
        private boolean continuouslyScan = true;
        private int scanTypes;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox, continuouslyScan, scanTypes);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        PreviewView preview = new PreviewView(activity);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        analysisExecutor = Executors.newSingleThreadExecutor();
        try {
            controller = new LifecycleCameraController(activity);
            controller.setEnabledUseCases(CameraController.IMAGE_ANALYSIS);
            controller.setImageAnalysisAnalyzer(analysisExecutor, this::analyze);
            preview.setController(controller);
        } catch (RuntimeException e) {
            Log.w(TAG, "no camera: " + e);
            controller = null;
        }
    }

    /**
     * Empty in this stub, as is onStop: the camera binds only in onResume and unbinds in onPause,
     * whereas ScanKit's own RemoteView expects its onStart and onStop to be called to run its
     * camera.
     */
    public void onStart() {
    }

    public void onResume() {
        if (controller != null && activity instanceof LifecycleOwner) {
            controller.bindToLifecycle((LifecycleOwner) activity);
        }
    }

    public void onPause() {
        if (controller != null) {
            controller.unbind();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
        if (analysisExecutor != null) {
            analysisExecutor.shutdown();
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightCallback = callback;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    public void switchLight() {
        lightOn = !lightOn;
        if (controller != null) {
            controller.enableTorch(lightOn);
        }
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    private void analyze(ImageProxy image) {
        try {
            if (paused || resultCallback == null) {
                return;
            }
            ImageProxy.PlaneProxy luma = image.getPlanes()[0];
            ByteBuffer buffer = luma.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            reportLight(data);
            HmsScan[] scans = decodeFrame(data, luma.getRowStride(), image.getWidth(), image.getHeight(),
                    image.getImageInfo().getRotationDegrees(), boundingBox, getWidth(), getHeight(), scanTypes);
            if (scans.length > 0) {
                if (!continuouslyScan) {
                    paused = true;
                }
                mainHandler.post(() -> resultCallback.onResult(scans));
            }
        } finally {
            image.close();
        }
    }

    private void reportLight(byte[] luma) {
        long sum = 0;
        int count = 0;
        for (int i = 0; i < luma.length; i += 64) {
            sum += luma[i] & 0xff;
            count++;
        }
        boolean nowDark = count > 0 && sum / count < DARK_LUMA;
        if (lightCallback != null && (dark == null || dark != nowDark)) {
            dark = nowDark;
            mainHandler.post(() -> lightCallback.onVisibleChanged(nowDark));
        }
    }

    /**
     * Decodes the part of a camera frame's luma plane that lies under the bounding box of a view of
     * the given size. The frame is rotated by rotationDegrees relative to the view.
     */
    static HmsScan[] decodeFrame(byte[] luma, int rowStride, int width, int height, int rotationDegrees,
                                 Rect box, int viewWidth, int viewHeight, int scanTypes) {
        Rect area = new Rect(0, 0, width, height);
        if (box != null && viewWidth > 0 && viewHeight > 0) {
            float left = (float) box.left / viewWidth;
            float top = (float) box.top / viewHeight;
            float right = (float) box.right / viewWidth;
            float bottom = (float) box.bottom / viewHeight;
            switch (rotationDegrees) {
                case 90:
                    area.set((int) (top * width), (int) ((1 - right) * height), (int) (bottom * width), (int) ((1 - left) * height));
                    break;
                case 180:
                    area.set((int) ((1 - right) * width), (int) ((1 - bottom) * height), (int) ((1 - left) * width), (int) ((1 - top) * height));
                    break;
                case 270:
                    area.set((int) ((1 - bottom) * width), (int) (left * height), (int) ((1 - top) * width), (int) (right * height));
                    break;
                default:
                    area.set((int) (left * width), (int) (top * height), (int) (right * width), (int) (bottom * height));
            }
            if (!area.intersect(0, 0, width, height)) {
                return new HmsScan[0];
            }
        }
        return ScanUtil.decode(new PlanarYUVLuminanceSource(luma, rowStride, height,
                area.left, area.top, area.width(), area.height(), false), scanTypes, false);
    }
}
