/*
 * Turns decoded video frames held in ByteSlice objects into JPEG files plus database records, for
 * per-device thumbnails, preset-point pictures and gallery captures. The public methods hand work
 * to a new thread that runs a private worker. The workers build bitmaps through BitmapUtil and
 * YuvConverter, then write them with writeLastBitmap or writeCoverBitmap into the app-specific
 * LastBmp folder, with savePtzPointImage, or with saveBitmapToStorage into shared storage.
 * Thumbnail work ends in saveLastImageRecord, which replaces the device's row and posts an
 * EventBus event, and gallery work ends in saveCaptureRecord. Wherever a frame size is read,
 * getOffset() serves as the width and getLength() as the height. The only state is the Context,
 * which is used for folders, the content resolver and the databases.
 */
package app.bytes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.FontHelper;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.util.LogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.codec.YuvConverter;
import app.common.BitmapUtil;
import app.gallery.MediaStoreHelper;

import kotlin.Pair;
import kotlin.Triple;

import org.greenrobot.eventbus.EventBus;

import db.DbManager;

import db.QueryBuilder;
import db.WhereBuilder;

import db.DbException;

public class ImageSaver {
    /**
     * Supplies the app-specific external folders, the content resolver and the database handles
     * for the life of this object.
     */
    private Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Treats the frame as three stacked images of height/3, which YuvConverter splits into three
     * planar parts, each turned into its own bitmap. The whole frame becomes image index 0 and the
     * parts become indexes 1 to 3, so deviceId cam with lineType 2 gives cam-2.last, cam+1.last,
     * cam+2.last and cam+3.last. A cover is made only when imageSize is 0, and it is made from the
     * second part.
     */
    private void saveTripleFrames(ByteSlice frame, String deviceId, int lineType, String deviceType, int imageSize) {
        Triple<byte[], byte[], byte[]> arr = YuvConverter.INSTANCE.toPlanarYuv(frame.getData(), frame.getOffset(), frame.getLength());
        int width = frame.getOffset();
        int height = frame.getLength();
        Bitmap bitmap1 = BitmapUtil.frameToBitmap(frame);
        // Only the height is divided, so a 1920x3240 frame yields three 1920x1080 parts.
        Bitmap bitmap2 = BitmapUtil.yuvToBitmap(arr.component1(), width, height / 3);
        Bitmap bitmap3 = BitmapUtil.yuvToBitmap(arr.component2(), width, height / 3);
        Bitmap bitmap4 = BitmapUtil.yuvToBitmap(arr.component3(), width, height / 3);
        HttpDeviceImageBean img = new HttpDeviceImageBean();
        // The record's deviceId, deviceType, main path and save time are filled only when the
        // full-frame bitmap exists.
        if (bitmap1 != null) {
            String path = this.writeLastBitmap(bitmap1, deviceId, lineType, 0);
            LogHelper.logInfo("ImageSaveImpl", deviceId + "退出播放时 保存了" + path);
            img.setDeviceId(deviceId);
            img.setDeviceType(deviceType);
            img.setImageUrl(path);
            img.setSaveTime(String.valueOf(System.currentTimeMillis()));
        }

        String path = this.writeLastBitmap(bitmap2, deviceId, lineType, 1);
        if (path != null) {
            img.setImageUrl1(path);
        }

        path = this.writeLastBitmap(bitmap3, deviceId, lineType, 2);
        if (path != null) {
            img.setImageUrl2(path);
        }

        path = this.writeLastBitmap(bitmap4, deviceId, lineType, 3);
        if (path != null) {
            img.setImageUrl3(path);
        }

        Bitmap b;
        if (imageSize == 0) {
            if (width > 640) {
                // The cover width is capped at 640, and the part height is divided by the integer
                // ratio width/640: 1920 by 3240 gives 640 by 3240/3/3 = 360. A width of 1000 gives
                // a ratio of 1, so the height is kept.
                b = BitmapUtil.yuvToSizedBitmap(arr.component2(), width, height / 3, 640, height / 3 / (width / 640));
            } else {
                b = BitmapUtil.yuvToBitmap(arr.component2(), width, height / 3);
            }

            if (b != null) {
                // Every cover write in this class passes imageSize 0, so the cover name depends
                // only on lineType, for example cam-2.cover.
                String coverUrl = this.writeCoverBitmap(b, deviceId, lineType, 0);
                img.setCoverUrl(coverUrl);
            }
        }

        // Runs whether or not the writes above succeeded, and it replaces the device's previous
        // record.
        this.saveLastImageRecord(img);
    }

    /**
     * Replaces any earlier row for the same deviceId in the captureimginfo database by deleting it
     * and then saving the new bean. Database errors are printed and otherwise ignored, and no
     * event is posted.
     */
    private void saveCaptureRecord(ScreenCaptureBean bean) {
        try {
            DbManager db = DbManager.getInstance(this.context, "captureimginfo");
            db.setAllowTransaction(true);
            db.setDebug(false);
            ScreenCaptureBean lastBean = db.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", bean.getDeviceId()));
            if (lastBean == null) {
                db.save(bean);
            } else {
                db.delete(ScreenCaptureBean.class, WhereBuilder.create("deviceId", "==", bean.getDeviceId()));
                db.save(bean);
            }
        } catch (DbException var4) {
            var4.printStackTrace();
        }

    }

    /**
     * Uses the same replace-by-deviceId step as saveCaptureRecord, against the lastimg database.
     * After a successful save it posts an EventBus event carrying the deviceId, the cover path
     * under imagePath, and the save time. On a DbException the whole HttpDeviceImageBean table is
     * dropped, losing every device's record and not just this one. An error while dropping is
     * printed and ignored.
     */
    private void saveLastImageRecord(HttpDeviceImageBean bean) {
        String LAST_IMAGE_SAVE_SUCCESS = "com.auvilink.save.success";
        DbManager db = DbManager.getInstance(this.context, "lastimg");
        try {
            db.setAllowTransaction(true);
            db.setDebug(false);
            HttpDeviceImageBean lastBean = db.findFirst(QueryBuilder.from(HttpDeviceImageBean.class).where("deviceId", "=", bean.getDeviceId()));
            if (lastBean == null) {
                db.save(bean);
            } else {
                db.delete(HttpDeviceImageBean.class, WhereBuilder.create("deviceId", "==", bean.getDeviceId()));
                db.save(bean);
            }

            TestEvent event = new TestEvent(LAST_IMAGE_SAVE_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", bean.getDeviceId());
            bundle.putString("imagePath", bean.getCoverUrl());
            bundle.putString("saveTime", bean.getSaveTime());
            event.set_bundle(bundle);
            EventBus.getDefault().post(event);
        } catch (DbException var5) {
            var5.printStackTrace();
            LogHelper.logInfo("ImageSaveImpl", "updateLastImgDB 写入数据库异常 删除整张表");

            try {
                db.dropTable(HttpDeviceImageBean.class);
            } catch (DbException var4) {
                var4.printStackTrace();
            }
        }

    }

    /**
     * Writes the frame unchanged as image 0 plus a cover at most 640 wide, both named with
     * deviceIndex in the lineType slot, so deviceIndex -1 gives cam.last and cam.cover. Nothing is
     * written or recorded unless both bitmaps were built.
     */
    private void saveFrameSnapshot(ByteSlice frame, String deviceId, String deviceType, int deviceIndex) {
        Bitmap fullBitmap = BitmapUtil.frameToBitmap(frame);
        Bitmap coverBitmap;
        if (frame.getOffset() > 640) {
            // For a 1920x1080 frame the cover is 640 by 1080/(1920/640) = 360.
            coverBitmap = BitmapUtil.frameToScaledBitmap(frame, 640, frame.getLength() / (frame.getOffset() / 640));
        } else {
            coverBitmap = BitmapUtil.frameToBitmap(frame);
        }

        if (fullBitmap != null && coverBitmap != null) {
            HttpDeviceImageBean img = new HttpDeviceImageBean();
            img.setDeviceId(deviceId);
            img.setDeviceType(deviceType);
            String imageUrl = writeLastBitmap(fullBitmap, deviceId, deviceIndex, 0);
            if (imageUrl != null) {
                img.setImageUrl(imageUrl);
            }

            String coverUrl = writeCoverBitmap(coverBitmap, deviceId, deviceIndex, 0);
            if (imageUrl != null) {
                img.setCoverUrl(coverUrl);
            }

            // The save time is taken after both writes have run.
            img.setSaveTime(String.valueOf(System.currentTimeMillis()));
            saveLastImageRecord(img);
        }
    }

    /**
     * Two-part counterpart of saveTripleFrames. YuvConverter splits the frame into two semi-planar
     * halves of height/2, written as images 1 and 2 next to the full frame as image 0. A cover is
     * always attempted, and imageSize only chooses its source.
     */
    private void saveSplitFrames(ByteSlice frame, String deviceId, int lineType, String deviceType, int imageSize) {
        Pair<byte[], byte[]> arr = YuvConverter.INSTANCE.toSemiPlanarYuv(frame.getData(), frame.getOffset(), frame.getLength());
        int width = frame.getOffset();
        int height = frame.getLength();
        Bitmap bitmap1 = BitmapUtil.frameToBitmap(frame);
        Bitmap bitmap2 = BitmapUtil.yuvToBitmap((byte[]) arr.component1(), width, height / 2);
        Bitmap bitmap3 = BitmapUtil.yuvToBitmap((byte[]) arr.component2(), width, height / 2);
        HttpDeviceImageBean img = new HttpDeviceImageBean();
        if (bitmap1 != null) {
            String path = this.writeLastBitmap(bitmap1, deviceId, lineType, 0);
            LogHelper.logInfo("ImageSaveImpl", deviceId + "退出播放时 保存了" + path);
            img.setDeviceId(deviceId);
            img.setDeviceType(deviceType);
            img.setImageUrl(path);
            img.setSaveTime(String.valueOf(System.currentTimeMillis()));
        }

        String path = this.writeLastBitmap(bitmap2, deviceId, lineType, 1);
        if (path != null) {
            img.setImageUrl1(path);
        }

        path = this.writeLastBitmap(bitmap3, deviceId, lineType, 2);
        if (path != null) {
            img.setImageUrl2(path);
        }

        // imageSize 0 takes the second half for the cover, and any other value takes the first
        // half.
        byte[] b;
        if (imageSize == 0) {
            b = (byte[]) arr.component2();
        } else {
            b = (byte[]) arr.component1();
        }

        Bitmap c;
        // Same 640-wide cap as in saveTripleFrames: a 1280x1440 frame gives 1280x720 halves and a
        // cover of 640 by 720/2 = 360.
        if (width > 640) {
            c = BitmapUtil.yuvToSizedBitmap(b, width, height / 2, 640, height / 2 / (width / 640));
        } else {
            c = BitmapUtil.yuvToBitmap(b, width, height / 2);
        }

        if (c != null) {
            String coverUrl = this.writeCoverBitmap(c, deviceId, lineType, 0);
            img.setCoverUrl(coverUrl);
        }

        this.saveLastImageRecord(img);
    }

    /**
     * Each capture gets a new file named by the current time in milliseconds, so older preset
     * images are kept. The event is posted only when the write succeeds, and it carries the written
     * path. No event is posted when the bitmap is null.
     */
    private void savePtzPointImage(ByteSlice frame, String deviceId, int pontId) {
        String PTZ_POINT_SAVE_IMG_SUCCESS = "com.auvilink.action.PTZ_POINT_SAVE_IMG_SUCCESS";
        String fileName = "";
        // This is the only path in this class that builds its bitmap with frameToRotatedBitmap.
        Bitmap bitmap = BitmapUtil.frameToRotatedBitmap(frame);
        if (bitmap != null) {
            // The PTZBmp folder is created if missing before the file, because createNewFile needs
            // the parent folder to exist.
            File dir = this.context.getExternalFilesDir("PTZBmp");
            fileName = dir.getAbsolutePath() + "/";
            File f = new File(fileName);
            // The name ends in .ptz, but the bytes written are a JPEG at quality 90.
            fileName = fileName + System.currentTimeMillis() + ".ptz";
            File file = new File(fileName);

            try {
                if (!f.exists()) {
                    f.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream fOut = new FileOutputStream(file);
                Bitmap pictureBitmap = bitmap;
                pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
                fOut.close();
                // The bitmap is recycled after the write and must not be used afterwards.
                bitmap.recycle();
                LogHelper.logInfo("ImageSaveImpl", deviceId + " 添加预置位时 保存了" + fileName);
            } catch (Exception var13) {
                var13.printStackTrace();
                return;
            }

            TestEvent event = new TestEvent(PTZ_POINT_SAVE_IMG_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putInt("pointId", pontId);
            bundle.putString("filePath", fileName);
            event.set_bundle(bundle);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Returns null for a null bitmap or when the write threw. Otherwise it returns the path.
     * File name rules for deviceId "cam": lineType -1 gives "cam.last", lineType 2 gives
     * "cam-2.last", and any imageSize above 0 overrides both, so imageSize 1 gives "cam+1.last".
     * Each call overwrites the previous file of the same name.
     */
    private String writeLastBitmap(Bitmap bitmap, String deviceId, int lineType, int imageSize) {
        String fileName = "";
        if (bitmap == null) {
            return null;
        } else {
            // Image and cover files both go to the app-specific LastBmp folder, not to shared
            // storage.
            File dir = this.context.getExternalFilesDir("LastBmp");
            String dirPath = dir.getAbsolutePath() + "/";
            File f = new File(dirPath);
            fileName = dirPath + deviceId + ".last";
            if (lineType >= 0) {
                fileName = dirPath + deviceId + "-" + lineType + ".last";
            }

            if (imageSize > 0) {
                fileName = dirPath + deviceId + "+" + imageSize + ".last";
            }

            File file = new File(fileName);

            try {
                if (!f.exists()) {
                    f.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream fOut = new FileOutputStream(file);
                Bitmap pictureBitmap = bitmap;
                // These images are written at JPEG quality 20, while writeCoverBitmap writes at
                // 100.
                pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut);
                fOut.flush();
                fOut.close();
                // After a successful write the bitmap passed in is recycled and unusable. On an
                // exception it is left as it was.
                bitmap.recycle();
            } catch (Exception var11) {
                var11.printStackTrace();
                return null;
            }

            return fileName;
        }
    }

    /**
     * Uses the same folder and naming as writeLastBitmap with a .cover suffix, so lineType 2 gives
     * cam-2.cover next to cam-2.last. It returns null for a null bitmap or a failed write,
     * overwrites any existing file, and recycles the bitmap once it is written.
     */
    private String writeCoverBitmap(Bitmap bitmap, String deviceId, int lineType, int imageSize) {
        String fileName = "";
        if (bitmap == null) {
            return null;
        } else {
            File dir = this.context.getExternalFilesDir("LastBmp");
            String dirPath = dir.getAbsolutePath() + "/";
            File f = new File(dirPath);
            fileName = dirPath + deviceId + ".cover";
            if (lineType >= 0) {
                fileName = dirPath + deviceId + "-" + lineType + ".cover";
            }

            if (imageSize > 0) {
                fileName = dirPath + deviceId + "+" + imageSize + ".cover";
            }

            File file = new File(fileName);

            try {
                if (!f.exists()) {
                    f.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream fOut = new FileOutputStream(file);
                Bitmap pictureBitmap = bitmap;
                pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                bitmap.recycle();
            } catch (Exception var11) {
                var11.printStackTrace();
                return null;
            }

            return fileName;
        }
    }

    /**
     * Converts the whole frame without scaling. Arguments pass by position, so deviceType fills
     * saveBitmapToStorage's folderName slot and folderName fills its displayName2 slot.
     */
    private void saveImageToGallery(ByteSlice frame, String deviceId, String deviceType, String folderName, String displayName) {
        saveBitmapToStorage(BitmapUtil.frameToBitmap(frame), deviceId, deviceType, folderName, displayName);
    }

    /**
     * The parameter order here differs from the call sites. On scoped storage, displayName2
     * becomes the MediaStore display name under DCIM/MireLia/. On legacy storage the path is root +
     * folderName + displayName2 + displayName, so folderName must begin and end with "/".
     */
    private void saveBitmapToStorage(final Bitmap bitmap, final String deviceId, String folderName, final String displayName2, String displayName) {
        String RECEIVED_SUCCESS = "com.auvilink.short.success";
        LogHelper.logInfo("ImageSaveImpl", "isStorageLegacy " + MediaStoreHelper.isLegacyStorage());
        String imgPath;
        // The branch depends only on MediaStoreHelper.isLegacyStorage(), which is read once for
        // the log and again here.
        if (!MediaStoreHelper.isLegacyStorage()) {//分区存储的形式保存图片
            LogHelper.logInfo("ImageSaveImpl", "分区存储保存图片的名字" + displayName2);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/MireLia/");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName2);
            values.put(MediaStore.Images.Media.DESCRIPTION, "文件描述：这是一张图片");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            ContentResolver contentResolver = context.getContentResolver();
            // Inserting the row first yields the Uri that the JPEG bytes are then streamed into,
            // under DCIM with a fixed subfolder.
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imgPath = uri.toString();
            LogHelper.logInfo("ImageSaveImpl", "分区存储保存图片" + uri.toString());
            LogHelper.logInfo("itl-10：", uri.toString());
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(uri);
                // A null bitmap writes nothing, but the success event below is still posted.
                if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                TestEvent recordEventResult = new TestEvent(RECEIVED_SUCCESS);
                Bundle result = new Bundle();
                // Listeners receive this same bitmap. No method in this class recycles a bitmap it
                // has handed to saveBitmapToStorage.
                result.putParcelable("photo_bitmap", bitmap);
                recordEventResult.set_bundle(result);
                EventBus.getDefault().post(recordEventResult);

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

        } else {//非分区存储的形式保存图
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folderName);
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName + displayName2 + displayName;
            imgPath = filepath;
            File f = new File(filepath);
            LogHelper.logDebug("ImageSaveImpl", "filepath：" + filepath);
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                if (!f.exists()) {
                    f.createNewFile();
                }

                FileOutputStream fOut = new FileOutputStream(f);
                Bitmap lastBitmap = bitmap;
                lastBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // A legacy save posts the event only when displayName is non-empty, while the
                // scoped branch posts whenever no exception was thrown.
                if (!TextUtils.isEmpty(displayName)) {
                    TestEvent event = new TestEvent(RECEIVED_SUCCESS);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("photo_bitmap", bitmap);
                    event.set_bundle(bundle);
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The fixed LastBmp folder is left out of the media scan. Any other folder is scanned
            // so that the picture appears in the device's media index.
            if (!"/MireLia/LastBmp/".equals(folderName)) {
                String[] strings = new String[1];
                strings[0] = filepath;
                String[] type = new String[1];
                type[0] = "image/jpeg";
                MediaScannerConnection.scanFile(AppConst.getInstance().getApplicationContext(), strings, type, null);
            }
        }

        // A record with fileType 1 is saved after either branch, even after a caught write error.
        ScreenCaptureBean img = new ScreenCaptureBean();
        img.setDeviceId(deviceId);
        img.setFileType(1);
        // The record holds where the picture went: its media store Uri on scoped storage, its file
        // path on legacy storage.
        img.setImgPath(imgPath);
        this.saveCaptureRecord(img);
    }

    /**
     * Works like saveImageToGallery but first scales the frame to targetW by targerH. The same
     * positional mapping into saveBitmapToStorage applies.
     */
    private void saveScaledToGallery(ByteSlice frame, int targetW, int targerH, String deviceId, String deviceType, String folderName, String displayName) {
        saveBitmapToStorage(BitmapUtil.frameToScaledBitmap(frame, targetW, targerH), deviceId, deviceType, folderName, displayName);
    }

    /**
     * Builds one tall picture of three panels, each newWidth by newHeight. The original frame goes
     * on top, then two crops of croppedData enlarged to panel size: the middle crop is taken from
     * the left edge and the bottom crop from the centre, both vertically centred. Any exception is
     * printed and nothing is saved.
     */
    private void saveThreeStripe(ByteSlice originalData, int trisectionType, ByteSlice croppedData, float ratio, String deviceId, String folderName, String displayName, String displayName2) {
        try {
            int width = originalData.getOffset();
            int height = originalData.getLength();
            int newWidth = width;
            int newHeight = height;
            // Only sources wider than 1000 are resized: trisectionType 1, 2 or 3 gives 2560x1440,
            // 2304x1296 or 1920x1080. Any other type, or a narrower source, keeps the source size.
            if (width > 1000) {
                if (trisectionType == 1) {
                    newWidth = 2560;
                    newHeight = 1440;
                } else if (trisectionType == 2) {
                    newWidth = 2304;
                    newHeight = 1296;
                } else if (trisectionType == 3) {
                    newWidth = 1920;
                    newHeight = 1080;
                }
            }

            Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight * 3, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Bitmap original = BitmapUtil.frameToScaledBitmap(originalData, newWidth, newHeight);
            canvas.drawBitmap(original, 0.0F, 0.0F, (Paint) null);
            Bitmap cropped = BitmapUtil.frameToScaledBitmap(croppedData, newWidth, newHeight);
            // ratio sets the crop as a fraction of the panel, so it must lie in (0, 1] or
            // createBitmap throws. With a 1920x1080 panel and ratio 0.5 the crop is 960x540 at y
            // 270, with x 480 for the centre crop and x 0 for the left crop.
            int targetWidth = (int) ((float) newWidth * ratio);
            int targetHeight = (int) ((float) newHeight * ratio);
            int targetX = (newWidth - targetWidth) / 2;
            int targetY = (newHeight - targetHeight) / 2;
            Bitmap leftBitmap = Bitmap.createBitmap(cropped, 0, targetY, targetWidth, targetHeight);
            canvas.drawBitmap(Bitmap.createScaledBitmap(leftBitmap, newWidth, newHeight, true), 0.0F, (float) newHeight, (Paint) null);
            Bitmap rightBitmap = Bitmap.createBitmap(cropped, targetX, targetY, targetWidth, targetHeight);
            canvas.drawBitmap(Bitmap.createScaledBitmap(rightBitmap, newWidth, newHeight, true), 0.0F, (float) (newHeight * 2), (Paint) null);
            // Here folderName, displayName and displayName2 fill the folderName, displayName2 and
            // displayName slots, so a legacy file name is displayName followed by displayName2.
            // Only the intermediate bitmaps are recycled, after the save returns.
            saveBitmapToStorage(newBitmap, deviceId, folderName, displayName, displayName2);
            original.recycle();
            cropped.recycle();
            leftBitmap.recycle();
            rightBitmap.recycle();
        } catch (Exception var22) {
            var22.printStackTrace();
        }
    }

    /**
     * Two-panel counterpart of saveThreeStripe built from a single frame: the scaled frame on top,
     * and below it the centred crop enlarged to panel size, with the timestamp drawn at the lower
     * panel's top left. imagesize chooses the same preset sizes for sources wider than 1000.
     */
    private void saveTimestampedCrop(ByteSlice frame, int imagesize, float ratio, String timestamp, String deviceId, String folderName, String displayName, String displayName2) {
        try {
            int width = frame.getOffset();
            int height = frame.getLength();
            int newWidth = width;
            int newHeight = height;
            if (width > 1000) {
                if (imagesize == 1) {
                    newWidth = 2560;
                    newHeight = 1440;
                } else if (imagesize == 2) {
                    newWidth = 2304;
                    newHeight = 1296;
                } else if (imagesize == 3) {
                    newWidth = 1920;
                    newHeight = 1080;
                }
            }

            Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Bitmap original = BitmapUtil.frameToScaledBitmap(frame, newWidth, newHeight);
            canvas.drawBitmap(original, 0.0F, 0.0F, (Paint) null);
            // The frame is converted a second time, and the crop is cut from this copy rather than
            // from original.
            Bitmap cropped = BitmapUtil.frameToScaledBitmap(frame, newWidth, newHeight);
            int targetWidth = (int) ((float) newWidth * ratio);
            int targetHeight = (int) ((float) newHeight * ratio);
            int targetX = (newWidth - targetWidth) / 2;
            int targetY = (newHeight - targetHeight) / 2;
            Bitmap target = Bitmap.createBitmap(cropped, targetX, targetY, targetWidth, targetHeight);
            canvas.drawBitmap(Bitmap.createScaledBitmap(target, newWidth, newHeight, true), 0.0F, (float) newHeight, (Paint) null);
            Paint paint = new Paint();
            paint.setTypeface(FontHelper.getDefaultTypeface());
            paint.setAntiAlias(true);
            paint.setARGB(255, 255, 255, 255);
            int x;
            int y;
            // Text layout follows the source width. Above 700 the text size is 66 at (84,
            // newHeight + 90); otherwise it is 22 at (28, newHeight + 30), a third of each value.
            // Both place the baseline near the top of the lower panel.
            if (width > 700) {
                paint.setTextSize(66.0F);
                y = newHeight + 90;
                x = 84;
            } else {
                paint.setTextSize(22.0F);
                y = newHeight + 30;
                x = 28;
            }
            // The box size comes from this fixed sample text rather than from timestamp, so the
            // box is the same size for every timestamp.
            String text = "2024-01-01 23:59:59";
            float textWidth = paint.measureText(text);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // The box is one line height tall and starts 0.8 of a line height above the baseline:
            // with a line height of 80 and y 1170 it runs from 1106 to 1186.
            float top = (float) y - textHeight * 0.8F;
            RectF rectF = new RectF((float) x, top, (float) x + textWidth, top + textHeight);
            Paint paint2 = new Paint();
            // The half-transparent black box is drawn only for a non-empty timestamp, but the text
            // is drawn either way.
            paint2.setColor(Color.parseColor("#80000000"));
            if (!TextUtils.isEmpty(timestamp)) {
                canvas.drawRect(rectF, paint2);
            }

            canvas.drawText(timestamp, (float) x, (float) y, paint);
            // Arguments map into saveBitmapToStorage as in saveThreeStripe, and newBitmap is
            // likewise left unrecycled.
            saveBitmapToStorage(newBitmap, deviceId, folderName, displayName, displayName2);
            original.recycle();
            cropped.recycle();
            target.recycle();
        } catch (Exception var27) {
            var27.printStackTrace();
        }
    }

    /**
     * Starts its thread without checking frame. Each call gets its own thread, so nothing orders
     * one save against another, and two saves for one device can finish in either order.
     */
    public void saveImageAsync(ByteSlice frame, String deviceId, String deviceType, String folderName, String displayName) {
        (new Thread(() -> {
            ImageSaver.this.saveImageToGallery(frame, deviceId, deviceType, folderName, displayName);
        })).start();
    }

    public void saveScaledAsync(ByteSlice frame, String deviceId, String deviceType, String folderName, String displayName, int targetW, int targetH) {
        if (frame != null) {
            (new Thread(() -> {
                ImageSaver.this.saveScaledToGallery(frame, targetW, targetH, deviceId, deviceType, folderName, displayName);
            })).start();
        }
    }

    public void saveTripleAsync(ByteSlice frame, String deviceId, String deviceType, int lineType, int imageSize) {
        // A null frame is dropped silently, here and in the other entry points that test for it.
        if (frame != null) {
            (new Thread(() -> {
                this.saveTripleFrames(frame, deviceId, lineType, deviceType, imageSize);
            })).start();
        }
    }

    /**
     * 保存原图
     */
    public void saveSnapshotDefault(ByteSlice frame, String deviceId, String deviceType) {
        // deviceIndex -1 selects the plain names cam.last and cam.cover in writeLastBitmap and
        // writeCoverBitmap.
        saveSnapshotAsync(frame, deviceId, deviceType, -1);
    }

    /**
     * 保存原图
     */
    public void saveSnapshotAsync(ByteSlice frame, String deviceId, String deviceType, int deviceIndex) {
        if (frame != null) {
            (new Thread(() -> {
                this.saveFrameSnapshot(frame, deviceId, deviceType, deviceIndex);
            })).start();
        }
    }

    public void saveSplitAsync(ByteSlice frame, String deviceId, String deviceType, int lineType, int imageSize) {
        if (frame != null) {
            (new Thread(() -> {
                this.saveSplitFrames(frame, deviceId, lineType, deviceType, imageSize);
            })).start();
        }
    }

    /**
     * Picks the output size for a gallery save. Frames narrower than 1000 are saved unscaled, and
     * wider ones are scaled to a preset chosen by num, with the height multiplied by the lens
     * count: a triple-lens device with num 2 gives 2304 by 3888. The positional shifts in
     * saveImageAsync and saveScaledAsync put folderName, displayName and displayName2 into
     * saveBitmapToStorage's folderName, displayName2 and displayName slots.
     */
    public void saveAdaptiveAsync(ByteSlice frame, int num, String deviceId, String deviceType, String folderName, String displayName, String displayName2) {
        if (frame != null) {
            int width = frame.getOffset();
            if (width < 1000) {
                this.saveImageAsync(frame, deviceId, folderName, displayName, displayName2);
            } else {
                // The lens count stays 1 unless deviceType is a double-lens or triple-lens type.
                byte cameraNum = 1;
                if (DeviceTypes.isDoubleLens(deviceType)) {
                    cameraNum = 2;
                } else if (DeviceTypes.isTripleLens(deviceType)) {
                    cameraNum = 3;
                }

                switch (num) {
                    case 1:
                        this.saveScaledAsync(frame, deviceId, folderName, displayName, displayName2, 2560, 1440 * cameraNum);
                        break;
                    case 2:
                        this.saveScaledAsync(frame, deviceId, folderName, displayName, displayName2, 2304, 1296 * cameraNum);
                        break;
                    case 3:
                        this.saveScaledAsync(frame, deviceId, folderName, displayName, displayName2, 1920, 1080 * cameraNum);
                        break;
                    // Any num other than 1 to 3 saves the frame unscaled.
                    default:
                        this.saveImageAsync(frame, deviceId, folderName, displayName, displayName2);
                }

            }
        }
    }

    public void saveCroppedAsync(ByteSlice frame, float ratio, String timestamp, String deviceId, int imageSize, String folderName, String displayName, String displayName2) {
        // Both frame and timestamp must be non-null, which also keeps a null out of drawText.
        if (frame != null && timestamp != null) {
            (new Thread(() -> {
                this.saveTimestampedCrop(frame, imageSize, ratio, timestamp, deviceId, folderName, displayName, displayName2);
            })).start();
        }
    }

    public void saveStripesAsync(ByteSlice originalData, ByteSlice croppedData, float ratio, String deviceId, Bitmap deviceType, String folderName, int trisectionType, String displayName, String displayName2, String displayName3) {
        // Nothing is saved unless both slices and deviceId are non-null.
        if (originalData != null && croppedData != null && deviceId != null) {
            (new Thread(() -> {
                this.saveThreeStripe(originalData, trisectionType, croppedData, ratio, folderName, displayName, displayName2, displayName3);
            })).start();
        }
    }

    /**
     * pointId only reaches the event bundle. The file name comes from the clock.
     */
    public void savePtzPointAsync(ByteSlice frame, String deviceId, int pointId) {
        if (frame != null) {
            (new Thread(() -> {
                this.savePtzPointImage(frame, deviceId, pointId);
            })).start();
        }
    }
}
