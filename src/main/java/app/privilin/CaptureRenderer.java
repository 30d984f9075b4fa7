/*
 * Receives camera frames from a producer thread, hands them to the GL thread, and draws them
 * through one interchangeable fisheye view renderer picked by mode. pushFrame fills a static
 * pending buffer and publishes it by setting the volatile pendingWidth last. onDrawFrame copies
 * that frame into the static frame buffer under the class lock, then draws it. Mode and
 * surface-size changes only set needsReinit, so the view renderer is rebuilt on the GL thread at
 * the next draw. Snapshot and last-frame saves convert the current frame on background threads,
 * write JPEGs, keep one database row per device and post EventBus events.
 */
package app.privilin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import db.DbManager;
import db.DbException;
import org.greenrobot.eventbus.EventBus;
import app.common.BitmapUtil;
import db.QueryBuilder;
import db.WhereBuilder;
import storage.StorageHelper;

public class CaptureRenderer implements GLSurfaceView.Renderer {
    /**
     * Static scratch buffers are shared by every instance and allocated by the first constructor;
     * the class lock guards frameBuffer and pixelBuffer between the GL thread and the save
     * threads.
     */
    private static int[] pixelBuffer = null;
    public boolean flag = false;
    private static byte[] pendingFrameBuffer = null;
    private static byte[] frameBuffer = null;
    private final SharedPrefHelper prefs;
    private final Context context;
    public int mode = 0;
    public String fileName = "";
    /**
     * Starts as the flat view so draw calls have a target before the first rebuild; createRenderer
     * replaces it.
     */
    FisheyeViewRenderer renderer = new ViewModeFlat();
    int eyeX = 0;
    int eyeY = 0;
    int eyeR = 0;
    int imageType = 0;
    /**
     * The pending fields are written by pushFrame and read once by copyPendingFrame; pendingWidth
     * above zero means a frame is waiting.
     */
    int pendingEyeX = 0;
    int pendingEyeY = 0;
    int pendingEyeR = 0;
    int pendingImageType = 0;
    private HttpDeviceImageBean lastImage;
    private int frameSeq = 0;
    /**
     * Volatile and assigned last in pushFrame, so a GL thread that sees it above zero also sees
     * the other pending fields and the copied bytes.
     */
    private volatile int pendingWidth = 0;
    private int pendingHeight = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int pendingSize = 0;
    private int frameSize = 0;
    /**
     * Set by setMode and onSurfaceChanged, possibly from other threads, and consumed at the start
     * of onDrawFrame.
     */
    private boolean needsReinit = false;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int fpsCount = 0;
    private long lastFpsTime = 0;

    public CaptureRenderer(int dummy, Context ctx) {
        // Each buffer fits one 1920x1080 frame at 3 bytes per pixel (6,220,800 bytes); pixelBuffer
        // holds 4,147,200 ints.
        if (CaptureRenderer.pendingFrameBuffer == null) {
            CaptureRenderer.pendingFrameBuffer = new byte[1920 * 1080 * 1 * 3];
        }
        if (CaptureRenderer.frameBuffer == null) {
            CaptureRenderer.frameBuffer = new byte[1920 * 1080 * 1 * 3];
        }
        if (CaptureRenderer.pixelBuffer == null) {
            CaptureRenderer.pixelBuffer = new int[1920 * 1080 * 2];
        }
        context = ctx;
        prefs = SharedPrefHelper.getInstance(ctx);
    }

    /**
     * Runs on the GL thread and does nothing while no frame is pending. Bytes and sizes move under
     * the class lock so a save thread never converts a half-copied frame, and pendingWidth is
     * cleared last so pushFrame may refill the pending buffer.
     */
    private void copyPendingFrame() {
        if (pendingWidth > 0) {
            synchronized (CaptureRenderer.class) {
                System.arraycopy(pendingFrameBuffer, 0, CaptureRenderer.frameBuffer, 0, pendingSize);
                frameSize = pendingSize;
                frameWidth = pendingWidth;
                frameHeight = pendingHeight;
            }
            eyeX = pendingEyeX;
            eyeY = pendingEyeY;
            eyeR = pendingEyeR;
            imageType = pendingImageType;
            pendingHeight = 0;
            pendingWidth = 0;
        }
    }

    /**
     * Keeps one row per deviceId in the lastimg database: existing rows for the device are deleted
     * before the new one is saved. The success event with device, path and time is posted only
     * after the save; a DbException is printed and no event goes out.
     */
    private void saveImageRecord(HttpDeviceImageBean imgBean) {
        try {
            DbManager db = DbManager.create(context, "lastimg");
            db.configAllowTransaction(true);
            db.configDebug(false);
            HttpDeviceImageBean existing = db.findFirst(QueryBuilder.from(HttpDeviceImageBean.class).where("deviceId", "=", imgBean.getDeviceId()));
            if (existing == null) {
                db.save(imgBean);
            } else {
                db.delete(HttpDeviceImageBean.class, WhereBuilder.create("deviceId", "==", imgBean.getDeviceId()));
                db.save(imgBean);
            }
            TestEvent event = new TestEvent("com.auvilink.save.success");
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", imgBean.getDeviceId());
            bundle.putString("imagePath", imgBean.getImageUrl());
            bundle.putString("saveTime", imgBean.getSaveTime());
            event.set_bundle(bundle);
            EventBus.getDefault().post(event);
            LogHelper.logDebug("savebmp", "保存成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the mode; the view is rebuilt on the GL thread at the next onDrawFrame. Always
     * returns 0.
     */
    public int setMode(int m) {
        mode = m;
        needsReinit = true;
        return 0;
    }

    /**
     * Rejects null data, non-positive sizes, negative nSize or nSize beyond either array, and
     * frames whose computed size exceeds the static buffers. Type 0 needs width*height*3 bytes,
     * other types half that rounded up: 1920x1080 needs 6,220,800 bytes for type 0, exactly the
     * buffer, and 3,110,400 otherwise.
     */
    private static boolean fitsBuffers(byte[] data, int type, int width, int height, int nSize) {
        if (data == null || width <= 0 || height <= 0 || nSize < 0) {
            return false;
        }
        if (nSize > data.length || nSize > CaptureRenderer.pendingFrameBuffer.length) {
            return false;
        }
        long pixels = (long) width * height;
        long required = type == 0 ? pixels * 3 : (pixels * 3 + 1) / 2;
        return required <= CaptureRenderer.frameBuffer.length && pixels <= CaptureRenderer.pixelBuffer.length;
    }

    /**
     * Called by the frame producer. Returns -1 for a frame that fails fitsBuffers. While an
     * earlier frame still waits for the GL thread the new one is dropped yet 0 is returned, so
     * callers cannot tell a dropped frame from a queued one.
     */
    public int pushFrame(byte[] data, int type, int width, int height, int nSize, int nX, int nY, int nR) {
        if (!fitsBuffers(data, type, width, height, nSize)) {
            return -1;
        }
        if (pendingWidth <= 0) {
            System.arraycopy(data, 0, CaptureRenderer.pendingFrameBuffer, 0, nSize);
            pendingSize = nSize;
            pendingHeight = height;
            pendingImageType = type;
            pendingEyeX = nX;
            pendingEyeY = nY;
            pendingEyeR = nR;
            // Must stay the last assignment: it publishes the pending frame to copyPendingFrame.
            pendingWidth = width;
        }
        return 0;
    }

    /**
     * The image is written on a background thread while the capture record is saved on the calling
     * thread, so the record can exist before the file does. Both use the fileName field as the
     * base name. Album captures, or calls before any frame was drawn, save no record.
     */
    public int captureSnapshot(final String deviceId, boolean isAlbum) {
        saveBitmapToFile(deviceId, "/MireLia/", fileName, ".jpg");
        if (CaptureRenderer.frameBuffer != null && frameWidth != 0 && !isAlbum) {
            ScreenCaptureBean bean = new ScreenCaptureBean();
            bean.setDeviceId(deviceId);
            bean.setFileType(1);
            // On scoped storage saveBitmapToFile writes the picture under DCIM/MireLia/.
            bean.setImgPath((StorageHelper.isLegacyStorage() ? Environment.getExternalStorageDirectory()
                    : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).getAbsolutePath() + "/MireLia/" + fileName + ".jpg");
            saveCaptureInfo(bean);
        }
        return 0;
    }

    /**
     * Starts a thread and returns at once. If no frame has been drawn yet, the thread exits
     * without writing or posting anything.
     */
    public void saveBitmapToFile(final String deviceId, final String dir, final String filename, final String ext) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp;
                // The lock stops copyPendingFrame from changing frameBuffer during conversion,
                // which also uses the shared pixelBuffer as scratch.
                synchronized (CaptureRenderer.class) {
                    if (CaptureRenderer.frameBuffer == null || frameWidth == 0 || frameHeight == 0) {
                        return;
                    }
                    bmp = BitmapUtil.yuvToBitmapInto(pixelBuffer, frameBuffer, frameWidth, frameHeight);
                }
                bmp = BitmapUtil.toCircleBitmap(deviceId, bmp);
                LogHelper.logInfo("itl-q：", "isStorageLegacy" + StorageHelper.isLegacyStorage());
                // With scoped storage the image goes through MediaStore into DCIM/MireLia/ under
                // the display name filename. dir and ext are not used on that path.
                if (!StorageHelper.isLegacyStorage()) {
                    LogHelper.logInfo("itl-q：", "分区存储保存图片的名字" + filename);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/MireLia" + "/");
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                    contentValues.put(MediaStore.Images.Media.DESCRIPTION, "文件描述：这是一张图片");
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    LogHelper.logInfo("itl-q：", "分区存储保存图片" + uri.toString());
                    OutputStream outputStream = null;
                    LogHelper.logInfo("itl-10：", uri.toString());
                    try {
                        outputStream = contentResolver.openOutputStream(uri);
                        if (bmp != null) {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        }
                        // This event carrying the bitmap is posted once the stream opens, even
                        // when bmp is null.
                        TestEvent event = new TestEvent("com.auvilink.short.success");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("photo_bitmap", bmp);
                        event.set_bundle(bundle);
                        EventBus.getDefault().post(event);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.flush();
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    File sdRoot = Environment.getExternalStorageDirectory();
                    String mPSdcardPath = sdRoot.getAbsolutePath() + dir;
                    File dirPath = new File(mPSdcardPath);
                    // For dir /MireLia/, filename snap and ext .jpg this yields <external
                    // root>/MireLia/snap.jpg, so dir must start and end with a slash.
                    String filepath = mPSdcardPath + filename + ext;
                    File file = new File(filepath);
                    LogHelper.logDebug("itl-8", "filepath：" + filepath);
                    try {
                        if (!dirPath.exists()) {
                            dirPath.mkdirs();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        // An empty ext suppresses the success event, though the file is still
                        // written.
                        if (!TextUtils.isEmpty(ext)) {
                            TestEvent event = new TestEvent("com.auvilink.short.success");
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("photo_bitmap", bmp);
                            event.set_bundle(bundle);
                            EventBus.getDefault().post(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Files under /MireLia/LastBmp/ are not handed to the media scanner, so they
                    // are not indexed as gallery images.
                    if (!"/MireLia/LastBmp/".equals(dir)) {
                        String[] paths = new String[]{filepath};
                        String[] mimeTypes = new String[]{"image/jpeg"};
                        MediaScannerConnection.scanFile(AppConst.getInstance().getApplicationContext(),
                                paths, mimeTypes, null);
                    }
                }
            }
        }).start();
    }

    /**
     * Must run on the GL thread: the old view's shared gesture state is reset and the view
     * released before a replacement is made. A mode outside 0 to 7 keeps the current instance and
     * lays it out again.
     */
    public void createRenderer(GL10 gl, int w, int h) {
        if (renderer != null) {
            renderer.resetState();
            renderer.onRelease();
        }
        switch (mode) {
            case 0:
                renderer = new ViewModeFlat();
                break;
            case 1:
                renderer = new QuadSlotView();
                break;
            case 2:
                renderer = new SpinnerView();
                break;
            case 3:
                renderer = new TriSlotRotatorView();
                break;
            case 4:
                renderer = new PentaNativeView();
                break;
            case 5:
                renderer = new ViewModeCylinder();
                break;
            case 6:
                renderer = new ViewModeSphere();
                break;
            case 7:
                renderer = new ViewModeCustom();
                break;
            default:
                break;
        }
        // The view covers the whole surface from the origin.
        renderer.onLayout(gl, 0, 0, w, h);

        // needsRedraw is set in both branches so the new view applies the stored correction
        // setting through applyFisheyeMode.
        if (prefs.isCruising()) {
            renderer.fisheyeOn = true;
            renderer.needsRedraw = true;
        } else {
            renderer.fisheyeOn = false;
            renderer.needsRedraw = true;
        }
    }

    /**
     * An empty deviceId is ignored. The frame is written as a quality-20 JPEG to
     * LastBmp/<deviceId>.last in app-specific storage. The database record is saved only when the
     * file was written.
     */
    public void saveLastBitmap(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return;
        new Thread() {
            @Override
            public void run() {
                // The thread does nothing when the camera manager has no camera for deviceId or no
                // frame has been drawn.
                if (CameraManager.getInstance().getCamera(deviceId) != null && CaptureRenderer.frameBuffer != null && frameWidth != 0 && frameHeight != 0) {
                    Bitmap bmp;
                    synchronized (CaptureRenderer.class) {
                        bmp = BitmapUtil.yuvToBitmapInto(pixelBuffer, frameBuffer, frameWidth, frameHeight);
                    }
                    if (bmp != null) {
                        File sdRoot = context.getExternalFilesDir("LastBmp");
                        String mPSdcardPath = Objects.requireNonNull(sdRoot).getAbsolutePath() + "/";
                        File dirPath = new File(mPSdcardPath);
                        String filepath = mPSdcardPath + deviceId + ".last";
                        File file = new File(filepath);
                        try {
                            if (!dirPath.exists()) {
                                dirPath.mkdirs();
                            }
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                bmp.compress(Bitmap.CompressFormat.JPEG, 20, fos);
                                fos.flush();
                            } finally {
                                // The bitmap is recycled whether or not compression succeeds, so
                                // nothing may use it after this block.
                                bmp.recycle();
                                fos.close();
                            }
                            LogHelper.logInfo("ilt-path", deviceId + "退出播放时 保存了" + filepath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // lastImage is replaced on each save, and saveImageRecord runs on this
                        // background thread.
                        lastImage = new HttpDeviceImageBean();
                        lastImage.setDeviceId(deviceId);
                        lastImage.setImageUrl(filepath);
                        lastImage.setSaveTime(String.valueOf(System.currentTimeMillis()));
                        saveImageRecord(lastImage);
                    }
                }
            }
        }.start();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Rebuilding here keeps all GL work on the render thread, using the size stored by
        // onSurfaceChanged.
        if (needsReinit) {
            createRenderer(gl, surfaceWidth, surfaceHeight);
            needsReinit = false;
        }
        copyPendingFrame();
        // Before the first frame arrives nothing is drawn.
        if (CaptureRenderer.frameBuffer == null || frameWidth == 0 || frameHeight == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // fpsCount restarts once more than 1000 ms have passed since lastFpsTime, so it counts
        // frames within about the last second.
        if (now - lastFpsTime > 1000) {
            fpsCount = 0;
            lastFpsTime = now;
        } else {
            fpsCount++;
        }
        // Frame parameters are pushed to the view right before drawing, since createRenderer may
        // have just replaced it.
        renderer.imageType = imageType;
        renderer.setEye(eyeX, eyeY, eyeR);
        renderer.drawFrame(gl, CaptureRenderer.frameBuffer, frameWidth, frameHeight);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Only stores the size; the rebuild happens at the next draw.
        surfaceWidth = w;
        surfaceHeight = h;
        needsReinit = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * Sets needsRedraw so the view applies the change once through applyFisheyeMode; a later
     * createRenderer takes the setting from preferences instead.
     */
    public void enableCorrection() {
        renderer.fisheyeOn = true;
        renderer.needsRedraw = true;
    }

    public void disableCorrection() {
        renderer.fisheyeOn = false;
        renderer.needsRedraw = true;
    }

    /**
     * Same one-row-per-device replacement as saveImageRecord, in the captureimginfo database and
     * without posting an event.
     */
    protected void saveCaptureInfo(ScreenCaptureBean bean) {
        try {
            DbManager db = DbManager.create(context, "captureimginfo");
            db.configAllowTransaction(true);
            db.configDebug(false);
            ScreenCaptureBean existing = db.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", bean.getDeviceId()));
            if (existing == null) {
                db.save(bean);
            } else {
                db.delete(ScreenCaptureBean.class, WhereBuilder.create("deviceId", "==", bean.getDeviceId()));
                db.save(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
