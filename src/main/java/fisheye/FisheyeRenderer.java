/*
 * Renders camera frames through a native fisheye library onto a GLSurfaceView, with several view
 * layouts and JPEG snapshots. Callers hand frames to submitFrame, which fills inputBuffer under
 * the object lock. On the GL thread, onDrawFrame moves that frame to renderBuffer through
 * copyPendingFrame and draws it with the layout chosen by displayMode and viewMode. A Handler runs
 * tickLoop every 40 ms and, when needed, zoomSnapBack; both change the static pitch, yaw,
 * zoomDepth, expandOffset and quadrantAngles that the next draw reads. A snapshot request is read
 * back in the draw call and passed to a SnapshotSaver thread, which writes the JPEG through
 * MediaStore or straight to a file.
 */
package fisheye;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import app.gallery.MediaStoreHelper;

import com.prinero.auvilink.bean.MyFishEyeConfig;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.util.LogHelper;

import fhfisheye.sdk.fhfisheyesdk;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FisheyeRenderer implements GLSurfaceView.Renderer {

  /**
   * Static, so every renderer instance shares them; the constructor allocates each only if it is
   * still null. Only submitFrame writes inputBuffer, and only the GL thread reads renderBuffer,
   * after copyPendingFrame has filled it.
   */
  private static byte[] inputBuffer;
  private static byte[] renderBuffer;

  /**
   * Set from DisplayMetrics in the constructor, then replaced by the real surface size in
   * onSurfaceChanged.
   */
  public static int screenWidth, screenHeight;
  /**
   * A portrait surface gets a square render area of width by width; a landscape surface uses the
   * full width by height.
   */
  public static int renderWidth, renderHeight;
  /**
   * pitch, yaw and zoomDepth drive the look-at views of display modes 0 and 6, and expandOffset
   * drives the other modes; the Handler loops change them between frames.
   */
  public static float pitch, yaw, zoomDepth, expandOffset;
  public static int[] windowHandles = new int[4];

  /**
   * Yaw for each cell of the four-way layout (viewMode 2); a fling turns only the cell at
   * quadrantIndex.
   */
  public static float[] quadrantAngles = {0, 90, 180, 270};
  /**
   * Read by tickLoop, which clears it and starts the snap-back only in display mode 0 with view 0,
   * or in display mode 6; in any other mode it stays set until one of those holds.
   */
  public static boolean releasePending = false;
  public static boolean zoomingOut = false;
  public static float yawVelocity = 0.0f;
  public static float pitchVelocity = 0.0f;
  public static float deceleration = 0.0f;

  /**
   * Render rectangle centred on the surface, set in onSurfaceChanged.
   */
  private int viewX, viewY, viewWidth, viewHeight;

  // Animates pitch, yaw and zoom towards either end of the zoom range every 40 ms until it is reached.
  Runnable zoomSnapBack = new Runnable() {
    @Override
    public void run() {
      // Steps are one fiftieth of each range, so a zoom-out from maximum depth to 0 takes 50
      // ticks, about 2 s, and a zoom-in at four times the step takes 13 ticks.
      float step = Math.abs(fhfisheyesdk.getMaxVDegress(windowHandles[0]) / 50);
      float zoomStep = Math.abs(fhfisheyesdk.getMaxZDepth(windowHandles[0]) / 50);

      if (zoomingOut) {
        pitch -= step;
        yaw += 1.8f;
        zoomDepth += zoomStep;
      } else {
        pitch += step * 4;
        yaw -= 7.2f;
        zoomDepth -= zoomStep * 4;
      }

      // Keeps pitch between getMaxVDegress and 0, with the maximum as the lower bound; zoomDepth
      // is kept the same way below.
      if (pitch < fhfisheyesdk.getMaxVDegress(windowHandles[0])) {
        pitch = fhfisheyesdk.getMaxVDegress(windowHandles[0]);
      } else if (pitch > 0) {
        pitch = 0;
      }

      if (zoomDepth < fhfisheyesdk.getMaxZDepth(windowHandles[0])) {
        zoomDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);
      } else if (zoomDepth > 0) {
        zoomDepth = 0;
      }

      // Because each step is clamped, zoomDepth lands exactly on 0 or on the maximum, and the
      // animation then stops reposting itself.
      if ((zoomingOut && zoomDepth != 0) || (!zoomingOut && zoomDepth != fhfisheyesdk.getMaxZDepth(windowHandles[0]))) {
        handler.postDelayed(FisheyeRenderer.this.zoomSnapBack, 40);
      }
    }
  };

  // Runs every 40 ms: starts the snap-back on release and applies the decaying fling velocities.
  Runnable tickLoop = new Runnable() {
    @Override
    public void run() {
      // Only display modes 0 and 6 have several view layouts, so every other mode is held at view
      // 0.
      if (displayMode != 0 && 6 != displayMode) {
        viewMode = 0;
      }

      if (releasePending && ((displayMode == 0 && viewMode == 0) || 6 == displayMode)) {
        releasePending = false;
        // Away from maximum depth the view zooms back in to it; at maximum depth it zooms out
        // towards 0.
        if (zoomDepth != fhfisheyesdk.getMaxZDepth(windowHandles[0])) {
          zoomingOut = false;
        } else {
          zoomingOut = true;
        }
        handler.post(zoomSnapBack);
      }

      // The step comes from deceleration, not from the velocity. For example,
      // setFlingVelocity(4000) gives deceleration 200: velocity 4000 drops to 3800 and yaw moves
      // 200/1000*50 = 10 degrees; on the next tick deceleration is 195 and yaw moves 9.75.
      if (yawVelocity > 0.0f) {
        yawVelocity -= deceleration;
        // Velocity is zeroed when it changes sign or when deceleration falls below 5.
        if (yawVelocity < 0 || (deceleration / 1000) < 0.005f) {
          yawVelocity = 0.0f;
        }
        if (displayMode != 0 && 6 != displayMode) {
          expandOffset -= (deceleration / 1000);
        } else {
          if (viewMode == 0 || 1 == viewMode) {
            yaw -= (deceleration / 1000) * 50;
          } else if (2 == viewMode) {
            quadrantAngles[quadrantIndex] -= (deceleration / 1000) * 50;
          }
        }
      } else if (yawVelocity < 0.0f) {
        yawVelocity += deceleration;
        if (yawVelocity > 0 || (deceleration / 1000) < 0.005f) {
          yawVelocity = 0.0f;
        }
        if (displayMode != 0 && 6 != displayMode) {
          expandOffset += (deceleration / 1000);
        } else {
          if (viewMode == 0 || 1 == viewMode) {
            yaw += (deceleration / 1000) * 50;
          } else if (2 == viewMode) {
            quadrantAngles[quadrantIndex] += (deceleration / 1000) * 50;
          }
        }
      }

      if (pitchVelocity > 0.0f) {
        pitchVelocity -= deceleration;
        if (pitchVelocity < 0 || (deceleration / 1000) < 0.005f) {
          pitchVelocity = 0.0f;
        }
        // Only display mode 6 turns a vertical fling into pitch; every other mode, mode 0
        // included, shifts expandOffset.
        if (6 == displayMode) {
          pitch -= (deceleration / 1000) * 50;
        } else {
          expandOffset -= (deceleration / 1000);
        }
      } else if (pitchVelocity < 0.0f) {
        pitchVelocity += deceleration;
        if (pitchVelocity > 0 || (deceleration / 1000) < 0.005f) {
          pitchVelocity = 0.0f;
        }
        if (6 == displayMode) {
          pitch += (deceleration / 1000) * 50;
        } else {
          expandOffset += (deceleration / 1000);
        }
      }

      // Falls by 5 each tick, so a deceleration of 200 reaches 0 after 40 ticks; below 5 the
      // checks above zero any velocity that is left.
      if (deceleration > 0.0f) {
        deceleration -= 5;
      }

      // Reschedules unconditionally, so once posted the loop keeps running until onPause removes it.
      handler.postDelayed(FisheyeRenderer.this.tickLoop, 40);
    }
  };

  /**
   * Set on the GL thread just before startSave copies it into a new save task.
   */
  private byte[] snapshotPixels = null;
  /**
   * A non-zero pending size means a frame is waiting in inputBuffer; the ready size describes the
   * frame that is now in renderBuffer.
   */
  private int pendingWidth = 0;
  private int pendingHeight = 0;
  private int readyWidth = 0;
  private int readyHeight = 0;
  /**
   * Counts frames drawn in the current one-second window and is reset when the window rolls over.
   */
  private int fpsCounter = 0;
  private long lastFpsTime = 0;

  public int quadrantIndex = 0;
  private boolean surfaceReady = false;
  private boolean viewportReady = false;
  /**
   * displayMode is passed to createWindow; viewMode picks the layout within display modes 0 and 6.
   */
  public int displayMode = 0;
  public int viewMode = 0;
  private Handler handler = null;
  public boolean snapshotRequested = false;
  public String fileName = "";
  private SnapshotSaver saveTask;
  private Context context;

  /**
   * dummy is ignored. The Handler is bound to the Looper of the thread that builds the renderer,
   * so tickLoop runs there and not on the GL thread. The renderer starts in display mode 6 with
   * view 0.
   */
  public FisheyeRenderer(int dummy, DisplayMetrics dm, Context ctx) {
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;

    if (inputBuffer == null) {
      inputBuffer = new byte[6220800];
    }
    if (renderBuffer == null) {
      renderBuffer = new byte[6220800];
    }

    displayMode = 6;
    viewMode = 0;

    handler = new Handler();
    handler.post(tickLoop);

    saveTask = new SnapshotSaver();
    this.context = ctx;
  }

  /**
   * Synchronised with submitFrame on this object. It moves width*height*3/2 bytes (1280x720 gives
   * 1382400), then clears the pending size so that submitFrame accepts the next frame.
   */
  private synchronized void copyPendingFrame() {
    if (pendingWidth > 0) {
      int frameSize = pendingWidth * pendingHeight * 3 / 2;
      System.arraycopy(inputBuffer, 0, renderBuffer, 0, frameSize);
      readyWidth = pendingWidth;
      readyHeight = pendingHeight;
      pendingWidth = 0;
      pendingHeight = 0;
    }
  }

  /**
   * Resets the view, then maps a preset to a display and view mode; an index outside 0 to 8 keeps
   * the old displayMode but still resets. The window is rebuilt on the next onDrawFrame if the
   * mode changed. Always returns 0.
   */
  public int applyPreset(int presetIndex) {
    fhfisheyesdk.setImagingType(windowHandles[0], 0);
    fhfisheyesdk.setStandardCircle(
      windowHandles[0],
      MyFishEyeConfig.Instant().getResult().x,
      MyFishEyeConfig.Instant().getResult().y,
      MyFishEyeConfig.Instant().getResult().radius
    );

    viewMode = 0;
    pitch = 0;
    yaw = 0;
    expandOffset = 0;
    // Starting at maximum depth means a later snap-back will zoom out.
    zoomDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);

    switch (presetIndex) {
      case 0:
        displayMode = 0;
        viewMode = 0;
        pitch = 0;
        yaw = 0;
        break;
      case 1:
        displayMode = 0;
        viewMode = 2;
        break;
      case 2:
        displayMode = 0;
        viewMode = 3;
        pitch = fhfisheyesdk.getMaxVDegress(windowHandles[0]);
        break;
      case 3:
        displayMode = 5;
        break;
      case 4:
        displayMode = 3;
        break;
      case 5:
        displayMode = 4;
        break;
      case 6:
        displayMode = 6;
        break;
      case 7:
        displayMode = 6;
        viewMode = 3;
        break;
      case 8:
        displayMode = 7;
        break;
    }

    return 0;
  }

  /**
   * Only one frame is buffered: a frame that comes in while the last one is still waiting is
   * dropped. data must hold width*height*3/2 bytes, and that many must fit in inputBuffer's
   * 6220800 bytes, or arraycopy throws.
   */
  public synchronized int submitFrame(byte[] data, int width, int height) {
    if (pendingWidth <= 0) {
      int frameSize = width * height * 3 / 2;
      System.arraycopy(data, 0, inputBuffer, 0, frameSize);
      pendingWidth = width;
      pendingHeight = height;
    }
    return 0;
  }

  /**
   * Stops only tickLoop; a running zoomSnapBack keeps going until it reaches its end.
   */
  public void onPause() {
    handler.removeCallbacks(tickLoop);
  }

  public void onResume() {
    // Removing the callback before posting keeps a resume from starting a second loop.
    handler.removeCallbacks(tickLoop);
    handler.post(tickLoop);
  }

  public void setFlingVelocity(float v) {
    yawVelocity = v;
    // A faster fling above 3000 gets twice the deceleration, and so takes larger steps that shrink
    // over the same 5-per-tick decay.
    if (v > 3000) {
      deceleration = 200;
    } else {
      deceleration = 100;
    }
  }

  public void onDrag(float factor) {
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // Nothing is drawn until a first frame has arrived.
    copyPendingFrame();
    if (renderBuffer == null || readyWidth == 0 || readyHeight == 0) {
      return;
    }

    long now = System.currentTimeMillis();
    if (now - lastFpsTime > 1000) {
      fpsCounter = 0;
      lastFpsTime = now;
    } else {
      fpsCounter++;
    }

    // Picks up a display mode that applyPreset has changed; the new handle replaces the old one at
    // index 0.
    if (displayMode != fhfisheyesdk.getDisplayMode(windowHandles[0])) {
      fhfisheyesdk.destroyWindow(windowHandles[0]);
      windowHandles[0] = fhfisheyesdk.createWindow(displayMode);
    }

    LogHelper.logInfo("GL", "hWin=" + Integer.toString(windowHandles[0]));

    // The circle is read from the config again on every frame, so changes to it show on the next
    // draw.
    fhfisheyesdk.setStandardCircle(
      windowHandles[0],
      MyFishEyeConfig.Instant().getResult().x,
      MyFishEyeConfig.Instant().getResult().y,
      MyFishEyeConfig.Instant().getResult().radius
    );

    fhfisheyesdk.update(renderBuffer, readyWidth, readyHeight);
    fhfisheyesdk.clear();

    if (displayMode == 0 || 6 == displayMode) {
      if (viewMode == 0) {
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        fhfisheyesdk.eyeLookAt(windowHandles[0], pitch, yaw, zoomDepth);
        fhfisheyesdk.draw(windowHandles[0]);
      } else if (1 == viewMode) {
        // Cells 0 to 3 start at (x, y), (x+w/2, y), (x, y+h/2) and (x+w/2, y+h/2); since GL
        // viewports start at the bottom left, cells 0 and 1 form the bottom row.
        int[] xPositions = new int[4];
        for (int i = 0; i < 4; i++) {
          xPositions[i] = viewX + (viewWidth / 2 * (i % 2));
        }

        int[] yPositions = new int[4];
        for (int i = 0; i < 2; i++) {
          for (int j = 0; j < 2; j++) {
            yPositions[j + i * 2] = viewY + (viewHeight / 2 * i);
          }
        }

        for (int i = 0; i < 4; i++) {
          GLES20.glViewport(xPositions[i], yPositions[i], viewWidth / 2, viewHeight / 2);
          // The cells look 90 degrees apart, starting at yaw, all at the largest vertical angle
          // and depth 0.
          fhfisheyesdk.eyeLookAt(windowHandles[0], fhfisheyesdk.getMaxVDegress(windowHandles[0]), yaw + i * 90, 0);
          fhfisheyesdk.draw(windowHandles[0]);
        }
      } else if (2 == viewMode) {
        int[] xPositions = new int[4];
        for (int i = 0; i < 4; i++) {
          xPositions[i] = viewX + (viewWidth / 2 * (i % 2));
        }

        int[] yPositions = new int[4];
        for (int i = 0; i < 2; i++) {
          for (int j = 0; j < 2; j++) {
            yPositions[j + i * 2] = viewY + (viewHeight / 2 * i);
          }
        }

        for (int i = 0; i < 4; i++) {
          GLES20.glViewport(xPositions[i], yPositions[i], viewWidth / 2, viewHeight / 2);
          fhfisheyesdk.eyeLookAt(windowHandles[0], fhfisheyesdk.getMaxVDegress(windowHandles[0]), quadrantAngles[i], 0);
          fhfisheyesdk.draw(windowHandles[0]);
        }
      } else if (3 == viewMode) {
        // Two side-by-side halves that use the full height, both drawn with the same pitch and
        // yaw.
        int[] xPositions = new int[2];
        for (int i = 0; i < 2; i++) {
          xPositions[i] = viewX + (viewWidth / 2 * i);
        }

        int[] yPositions = new int[2];
        for (int i = 0; i < 2; i++) {
          yPositions[i] = viewY;
        }

        for (int i = 0; i < 2; i++) {
          GLES20.glViewport(xPositions[i], yPositions[i], viewWidth / 2, viewHeight);
          fhfisheyesdk.eyeLookAt(windowHandles[0], pitch, yaw, 0);
          fhfisheyesdk.draw(windowHandles[0]);
        }
      }
    } else {
      // All other display modes draw one full view, scrolled by expandOffset.
      GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
      fhfisheyesdk.expandLookAt(windowHandles[0], expandOffset);
      fhfisheyesdk.draw(windowHandles[0]);
    }

    if (snapshotRequested) {
      LogHelper.logInfo("itl-q", "鱼眼 Render 截图");
      snapshotRequested = false;

      // In display mode 0 the capture is an expandLookAt render made only for the file, and the
      // normal view is drawn again afterwards. Both read-backs happen before the frame is swapped.
      if (displayMode == 0) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        fhfisheyesdk.expandLookAt(windowHandles[0], expandOffset);
        fhfisheyesdk.draw(windowHandles[0]);
        snapshotPixels = fhfisheyesdk.snapshot(viewX, viewY, viewWidth, viewHeight);
        // startSave copies snapshotPixels, viewWidth, viewHeight and fileName, so a later capture
        // does not replace them.
        saveTask.startSave();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        fhfisheyesdk.draw(windowHandles[0]);
      } else {
        snapshotPixels = fhfisheyesdk.snapshot(viewX, viewY, viewWidth, viewHeight);
        saveTask.startSave();
      }
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    screenWidth = width;
    screenHeight = height;

    if (width < height) {
      renderWidth = width;
      renderHeight = width;
    } else {
      renderWidth = width;
      renderHeight = height;
    }

    fhfisheyesdk.init(renderWidth, renderHeight, 0);

    if (windowHandles[0] != 0) {
      fhfisheyesdk.destroyWindow(windowHandles[0]);
    }
    windowHandles[0] = fhfisheyesdk.createWindow(0);
    zoomDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);

    viewportReady = true;
    viewX = (screenWidth - renderWidth) / 2;
    viewY = (screenHeight - renderHeight) / 2;
    viewWidth = renderWidth;
    viewHeight = renderHeight;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    LogHelper.logInfo("OpenGLRender", "onSurfaceCreated()");
    surfaceReady = true;
  }

  /**
   * Saves the snapshot as a JPEG on a new thread per request. Each request keeps its own copy of
   * the pixels, size and name, and a lock on the class runs saves one at a time.
   */
  class SnapshotSaver implements Runnable {
    private boolean saving = false;
    // Taken on the GL thread in startSave; they hide the renderer's fields of the same names.
    private byte[] snapshotPixels;
    private int viewWidth, viewHeight;
    private String fileName;

    public void startSave() {
      // Each request gets a new task holding its own values, so saveTask works only as a factory
      // and is never run itself.
      SnapshotSaver task = new SnapshotSaver();
      task.snapshotPixels = FisheyeRenderer.this.snapshotPixels;
      task.viewWidth = FisheyeRenderer.this.viewWidth;
      task.viewHeight = FisheyeRenderer.this.viewHeight;
      task.fileName = FisheyeRenderer.this.fileName;
      new Thread(task).start();
    }

    @Override
    public void run() {
      // The lock is the class object, so saves from every renderer run one after another.
      synchronized (SnapshotSaver.class) {
        // GL snapshot rows are bottom-up; flip them vertically.
        byte[] flipped = new byte[snapshotPixels.length];
        // Four bytes per pixel. With viewWidth 1080, row 0 goes to byte offset
        // (viewHeight-1)*4320, the last row.
        for (int i = 0; i < viewHeight; i++) {
          int srcOffset = viewWidth * i * 4;
          int dstOffset = (viewHeight - i - 1) * viewWidth * 4;
          for (int j = 0; j < viewWidth * 4; j++) {
            flipped[dstOffset + j] = snapshotPixels[srcOffset + j];
          }
        }

        ByteBuffer pixelBuffer = ByteBuffer.wrap(flipped);
        pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) pixelBuffer).rewind();

        OutputStream out = null;

        // Scoped storage inserts through MediaStore into DCIM/MireLia/ under fileName as given. The
        // legacy branch below writes the file directly and appends ".jpg".
        if (!MediaStoreHelper.isLegacyStorage()) {
          LogHelper.logInfo("itl-q：", "分区存储保存图片的名字" + fileName);
          ContentValues values = new ContentValues();
          values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/MireLia/");
          values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
          values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "文件描述：这是一张图片");
          values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

          ContentResolver resolver = context.getContentResolver();
          // insert can return null, and the uri is used here without a check.
          Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          LogHelper.logInfo("itl-q：", "分区存储保存图片" + uri.toString());
          LogHelper.logInfo("itl-10：", uri.toString());
          try {
            out = resolver.openOutputStream(uri);
            // copyPixelsFromBuffer needs viewWidth*viewHeight*4 bytes from the start of the
            // buffer, which is why it is rewound above.
            Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(pixelBuffer);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // A copy is made so that the bitmap sent with the event outlives the recycle below.
            Bitmap shown = bmp.copy(Bitmap.Config.ARGB_8888, false);
            bmp.recycle();
            // This branch attaches the picture under "photo_bitmap"; the direct-file branch posts
            // the same event with no bundle.
            TestEvent event = new TestEvent("com.auvilink.short.success");
            Bundle bundle = new Bundle();
            bundle.putParcelable("photo_bitmap", shown);
            event.set_bundle(bundle);
            EventBus.getDefault().post(event);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } finally {
            if (out != null) {
              try {
                out.flush();
                out.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        } else {
          LogHelper.logInfo("itl-q", "鱼眼 Render 旧存储截图");
          // The file lands in a folder under external storage, and ".jpg" is added to fileName.
          String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/" + fileName + ".jpg";

          try {
            try {
              out = new BufferedOutputStream(new FileOutputStream(path));
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            }

            Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(pixelBuffer);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bmp.recycle();

            TestEvent event = new TestEvent("com.auvilink.short.success");
            EventBus.getDefault().post(event);
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            if (out != null) {
              try {
                out.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
  }
}
