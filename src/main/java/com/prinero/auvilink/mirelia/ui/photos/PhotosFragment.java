/*
 * Shows local or cloud-downloaded photos and videos in a four-column grid grouped under date
 * headers, and lets the user open, select, share and delete them. Loading takes one of two paths,
 * chosen once in onCreate: on legacy-storage devices it scans a directory on external storage for
 * .jpg and .mp4 files, otherwise it queries MediaStore through MediaStoreLoader. Both paths
 * replace photos, sort it, and then call rebuildSections to regroup it into photosByDate and the
 * adapter's sections. Reloads are triggered by the AlbumVM state and by EventBus events. A request
 * that arrives while the fragment is not resumed is held in pendingRefresh2 until onResume, then
 * posted through a main-looper Handler with a 400 ms delay. Selection lives in each PhotoInfo's
 * isChecked flag plus selectedPhotos and selectedCount, and MediaStore deletes are handed to an
 * externally set DeleteCallback whose outcome comes back as an EventBus event.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.activity.ImagePagerActivity;
import com.prinero.auvilink.activity.ImagePagerUriActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.MediaStoreBean;
import com.prinero.auvilink.bean.PhotoInfo;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.helper.MediaDownloader;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.util.LogHelper;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import media.MediaStoreLoader;

import utils.LocalFileDeleter;
import utils.PhotoDateComparator;
import utils.ToastUtil;

public class PhotosFragment extends Fragment implements View.OnClickListener {
    /**
     * Set just before a MediaStore delete is handed to qDeleter, and cleared when the
     * delete-finished or delete-cancelled event arrives.
     */
    private boolean pendingRefresh;
    private static final String TAG = "PhotosFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_IS_CLOUD_PHOTOS = "KEY_IS_CLOUD_PHOTOS";
    private static final String KEY_CLOUD_NAME = "KEY_CLOUD_NAME";
    // ====== 布局 ======
    LinearLayout photosLayout;
    LinearLayout emptyLayout;
    LinearLayout loadingLayout;

    TextView headerText;
    ImageView headerIcon;
    TextView headerActionText;
    FrameLayout adContainer;

    TextView selectAllView;
    TextView deleteView;


    TextView shareView;
    TextView cancelView;
    LinearLayout bottomBar;
    ConfirmDialog confirmDialog;
    LoadingDialog progressDialog;

    // 路径总览
    private String currentPath;

    // ====== 数据 ======
    MediaStoreLoader mediaStoreLoader;
    /**
     * Marks a reload requested while the fragment was not resumed; onResume consumes it through
     * scheduleReload, and onDestroyView clears it so a request made before the view was destroyed
     * is dropped.
     */
    private boolean pendingRefresh2 = false;

    // 状态
    private boolean cloud;
    /**
     * Taken from the arguments and so null when none were given; on legacy storage it names the
     * subfolder scanned under the cloud directory, otherwise it is passed to
     * MediaStoreLoader.load.
     */
    private String cloudName;
    /**
     * Decided once in onCreate and never changed; it picks between the scan and MediaStore paths
     * for loading, opening, sharing and deleting.
     */
    private boolean legacyStorage;
    /**
     * Set when the delete-toolbar event turns on checkboxes and reset by clearSelection; after a
     * reload it decides whether bottomBar is shown.
     */
    private boolean selectMode;

    // 照片数据
    private List<PhotoInfo> photos = new ArrayList<>();
    /**
     * onItemChecked keeps selectedCount equal to this set's size, while the select-all branch of
     * onClick sets the count from photos.size() directly.
     */
    private final Set<PhotoInfo> selectedPhotos = new HashSet<>();
    private int selectedCount;
    /**
     * A LinkedHashMap keeps groups in the order their first photo appears in the sorted photos
     * list; positionOf depends on that order to turn a section position back into an index in
     * photos.
     */
    private final Map<String, List<PhotoInfo>> photosByDate = new LinkedHashMap<>();
    /**
     * Filled only by reloadLegacyPhotos, parallel to photos: index i holds
     * photos.get(i).getPath(), and openPhoto reads it with the same index.
     */
    private String[] photoPaths;
    /**
     * Holds the same PhotoSection objects that were added to the adapter, so selectability can be
     * switched on every section at once.
     */
    private final List<PhotoSection> sections = new ArrayList<>();

    // RecyclerView + Adapter
    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter adapter;

    private int pageIndex = 1;
    private MessageHandler handler;
    /**
     * Captured in onCreate from getContext() and used for dialogs, toasts, intents and date
     * formats.
     */
    private Context context;
    /**
     * Obtained in onCreateView from the activity's ViewModelProvider, so it is shared with the
     * host activity; its state LiveData drives onPermissionChanged.
     */
    private AlbumVM albumVM;

    /**
     * Set by setDeleteCallback; while it is null, deleteQPhotos only logs an error and nothing is
     * deleted.
     */
    private DeleteCallback qDeleter;

    /**
     * Bound to the main looper, so the delayed FRESH_LIST posted by scheduleReload runs
     * refreshPhotos on the UI thread; any other message code is ignored.
     */
    private final class MessageHandler extends Handler {
        public MessageHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FRESH_LIST:
                    refreshPhotos();
                    break;
            }
        }
    }

    /**
     * Appends the photo to the list stored under its getTime() string, creating the list on first
     * use, so items in a group keep the order in which they are added.
     */
    private void addPhotoToGroup(PhotoInfo photo) {
        String key = photo.getTime();
        List<PhotoInfo> list = photosByDate.get(key);
        if (list == null) list = new ArrayList<>();
        list.add(photo);
        photosByDate.put(key, list);
    }

    /**
     * The whole list goes into the intent as a Serializable extra, together with the tapped index;
     * photos.get(index) in the log line throws for an index outside the list before any activity
     * starts.
     */
    private void openUriViewer(int index, List<PhotoInfo> photos) {
        LogHelper.info(TAG, "Q去大图 第" + index + "个图是: " + photos.get(index));
        LogHelper.info(TAG, "Q去大图 图片总数" + photos.size());
        Intent i = new Intent(context, ImagePagerUriActivity.class);
        i.putExtra("image_uris", (Serializable) photos);
        i.putExtra("image_index", index);
        startActivity(i);
    }

    /**
     * Path-based counterpart of openUriViewer; the index must be valid for paths, which the log
     * line reads first.
     */
    private void openPathViewer(int index, String[] paths) {
        LogHelper.info(TAG, "去大图 第" + index + "个图是: " + paths[index] + "图片总数" + paths.length);
        Intent i = new Intent(context, ImagePagerActivity.class);
        i.putExtra("image_urls", paths);
        i.putExtra("image_index", index);
        startActivity(i);
    }

    /**
     * Rescans the directory, drops the selection, orders the list, rebuilds photoPaths and the
     * sections, then switches between the photo, empty and loading layouts.
     */
    private void reloadLegacyPhotos() {
        photos = scanLegacyFiles();
        selectedCount = 0;
        selectedPhotos.clear();

        if (photos.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // Collections.sort is stable, so items the comparator treats as equal keep the reversed
        // scan order rather than the original one.
        Collections.reverse(photos);
        Collections.sort(photos, new PhotoDateComparator());

        // Built only after sorting so that index i here matches photos.get(i); openPhoto uses the
        // same flat index for both.
        photoPaths = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            photoPaths[i] = photos.get(i).getPath();
        }
        LogHelper.info(TAG, "旧版存储 共读取到：" + photos.size());

        // ✅ 重建分组 + 绑定adapter
        rebuildSections();

        // With no items the bottom bar is hidden even in select mode; with items it is shown only
        // while selectMode is on.
        if (photos.size() <= 0) {
            photosLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            photosLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Header rows take all 4 spans and each item takes 1, so every date group starts on its own
     * row with its header across the full width.
     */
    private void setupRecycler() {
        adapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter maps a flat adapter position to a header or item type; it must
                // already exist when the layout manager first asks for span sizes.
                int type = adapter.getSectionItemViewType(position);
                return (type == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
    }
    /**
     * A value of 1 asks for a reload, run at once if resumed or deferred to onResume otherwise; 0
     * shows the empty layout and cancels any deferred reload; any other value does nothing.
     */
    private void onPermissionChanged(Integer needReq) {
        LogHelper.debug(TAG, "hasMediaPerm: " + needReq);
        if (needReq == 1) {
            pendingRefresh2 = true;
            if (isResumed()){
                pendingRefresh2 = false;
                scheduleReload();
            }
        } else if (needReq == 0) {
            pendingRefresh2 = false;
            photosLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the loading view and posts FRESH_LIST after 400 ms; the handler then calls
     * refreshPhotos, which hides the loading view again once data has been applied.
     */
    private void scheduleReload (){
        loadingLayout.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(FRESH_LIST,400);
    }
    /**跳转到大图浏览
     * @param isLegacy 是否是旧版存储
     * @param pos 选择的是哪一个*/
    private void openPhoto(boolean isLegacy, int pos) {
        // pos is a flat index into photos, as produced by positionOf; a path ending in .jpg opens
        // the image pager and any other ending is treated as a video.
        PhotoInfo photoInfo = photos.get(pos);
        if(photoInfo.getPath().endsWith(".jpg")){
            if (isLegacy) {
                openPathViewer(pos, photoPaths);
            } else {
                openUriViewer(pos, photos);
            }
        }else{
            Intent i;
            if (isLegacy) {
                String path = photoPaths[pos];
                Size size = MediaDownloader.thumbnails.getImageSize(getContext(), Uri.parse(path));
                String fileName = resolveFileName(path, cloud);
                // && binds tighter than ||, so JJPlayerActivity is chosen when the size is known
                // and portrait (for example 1080x1920), or when
                // DeviceTypeHelper.isVertical(fileName) holds whatever the size is.
                if (size != null && size.getWidth() < size.getHeight() || DeviceTypeHelper.isVertical(fileName)) {
                    i = new Intent(getContext(), JJPlayerActivity.class);
                    // On this branch the file is wrapped in a FileProvider content URI for the
                    // player, while LocalPlayActivity below receives the raw file path.
                    Uri playUri = FileProvider.getUriForFile(requireContext(),
                            "com.prinero.auvilink.mirelia.fileProvider", new File(path));
                    i.putExtra("FileUri", playUri.toString());
                }else{
                    i = new Intent(getContext(), LocalPlayActivity.class);
                    i.putExtra("FileUri",path);
                }
                i.putExtra("FileName", path);
                i.putExtra("isCloud", cloud);
            } else {
                // Non-legacy items carry a content URI string, which is passed to either player
                // unchanged, together with IS_NEW_Q set to true.
                Uri uri = Uri.parse(photoInfo.getUriString());
                Size size = MediaDownloader.thumbnails.getImageSize(getContext(), uri);
                String fileName = resolveFileName(photoInfo.getPath(), cloud);
                if (size != null && size.getWidth() < size.getHeight() || DeviceTypeHelper.isVertical(fileName)) {
                    i = new Intent(getContext(), JJPlayerActivity.class);
                } else {
                    i = new Intent(getContext(), LocalPlayActivity.class);
                }
                i.putExtra("FileUri", photoInfo.getUriString());
                i.putExtra("FileName", photoInfo.getPath());
                i.putExtra("IS_NEW_Q", true);
                i.putExtra("isCloud", cloud);
            }
            getActivity().startActivity(i);
        }
    }

    /**
     * Stores the cloud flag and name in the arguments Bundle so they survive recreation; onCreate
     * reads them back.
     */
    public static PhotosFragment newInstance(boolean isCloud, String cloudName) {
        PhotosFragment f = new PhotosFragment();
        Bundle b = new Bundle();
        b.putBoolean(KEY_IS_CLOUD_PHOTOS, isCloud);
        b.putString(KEY_CLOUD_NAME, cloudName);
        f.setArguments(b);
        return f;
    }
    /**
     * Looks up the cloud or local thumbnail entry for the path and returns the second component of
     * the returned value, cast to String.
     */
    public static String resolveFileName(String path, boolean isCloud) {
        if (isCloud) {
            return (String) MediaDownloader.thumbnails.getCloudThumb(path, 0L).component2();
        }
        return (String) MediaDownloader.thumbnails.getLocalThumb(path, 0L).component2();
    }

    /**
     * A null or empty uri (the legacy scan passes null) stores the full path; otherwise the
     * display name is stored as the path and the URI string is kept. The long from getDuration
     * becomes both strName, as decimal text, and the group key, through formatDate.
     */
    private PhotoInfo createPhotoInfo(String fileName, String path, String uri) {
        PhotoInfo info = new PhotoInfo();
        if (TextUtils.isEmpty(uri)) {
            info.setPath(path);
        } else {
            info.setPath(fileName);
            info.setUriString(uri);
        }
        long duration = MediaDownloader.thumbnails.getDuration(fileName, 0);
        info.setStrName(duration + "");
        info.setTime(formatDate(duration));
        return info;
    }

    /**
     * Collects checked paths in list order. A single .jpg is shared as an image and a single .mp4
     * as a video; a single path with any other ending shares nothing. Two or more go to
     * shareMultiple, and none does nothing.
     */
    private void shareLocalSelected() {
        List<String> paths = new ArrayList<>();
        for (PhotoInfo info : photos) {
            if (info.isChecked) {
                paths.add(info.getPath());
            }
        }
        if (paths.size() == 1) {
            String path = paths.get(0);
            if(path.endsWith(".jpg")){
                shareFile(path, true);
            }
            if(path.endsWith(".mp4")){
                shareFile(path, false);
            }
        } else if (paths.size() > 1) {
            shareMultiple(paths);
        }
    }


    /**
     * Collects the content URIs of checked items; one URI goes to shareUri, more go to shareUris,
     * and none shares nothing.
     */
    private void shareQSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean firstIsJpg = false;
        for (PhotoInfo info : photos) {
            if (info.isChecked) {
                uris.add(Uri.parse(info.getUriString()));
                firstIsJpg = info.getPath().endsWith(".jpg");
            }
        }
        if (uris.size() == 1) shareUri(uris.get(0), firstIsJpg);
        else if (uris.size() > 1) shareUris(uris);
    }


    /**
     * Must run whenever photos is replaced, and only after it is sorted, because each section
     * listener turns its local position into an index in photos via positionOf before calling
     * onItemChecked or openPhoto.
     */
    private void rebuildSections() {
        photosByDate.clear();
        for (PhotoInfo p : photos) addPhotoToGroup(p);

        // The adapter's sections and the local sections list are cleared together, so sections
        // always mirrors what the adapter holds.
        adapter.removeAllSections();
        sections.clear();

        for (Map.Entry<String, List<PhotoInfo>> e : photosByDate.entrySet()) {
            PhotoSection section = new PhotoSection(e.getValue(), e.getKey());
            section.setListener(new PhotoSection.SectionListener() {
                @Override
                public void onItemChecked(int posInSection, String headerTitle, boolean checked) {
                    int flatPos = PhotosFragment.this.positionOf(posInSection, headerTitle);
                    PhotosFragment.this.onItemChecked(flatPos, checked);
                }

                @Override
                public void onHeaderClick(int posInSection, String headerTitle) {
                    int flatPos = PhotosFragment.this.positionOf(posInSection, headerTitle);
                    PhotosFragment.this.openPhoto(PhotosFragment.this.legacyStorage, flatPos);
                }
            });
            adapter.addSection(section);
            sections.add(section);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves select mode completely, unchecking items, hiding the bar, turning off section
     * checkboxes and re-enabling share; it is used by the cancel button and by onPause.
     */
    private void clearSelection() {
        for (PhotoInfo p : photos) p.isChecked = false;
        selectAllView.setSelected(false);
        bottomBar.setVisibility(View.GONE);
        for (PhotoSection ps : sections) ps.setSelectable(false);
        selectedCount = 0;
        selectedPhotos.clear();
        shareView.setEnabled(true);
        selectMode = false;
        adapter.notifyDataSetChanged();
    }

    // 作用：把某个section内的位置，换算成“全局位置”。在分组数组 photosByDate 里，把指定 headerTitle 之前所有分组里包含的条目数累计起来，再 + 当前分组内的偏移 index，就得到这个条目在所有分组拼起来的“全局下标”。
    private int positionOf(int posInSection, String headerTitle) {
        // Example: groups A with 3 items and B with 5, posInSection 2 under B gives 3 + 2 = 5. A
        // title that matches no group returns the total count, which equals photos.size().
        int base = 0;
        for (Map.Entry<String, List<PhotoInfo>> e : photosByDate.entrySet()) {
            if (headerTitle.equals(e.getKey())) {
                return base + posInSection;
            }
            base += e.getValue().size();
        }
        return base;
    }

    /**
     * position is an index into photos. When the count reaches the total the select-all view turns
     * selected, and when it drops below the total it is deselected. Example: with 10 photos,
     * checking the 10th selects it.
     */
    private void onItemChecked(int position, boolean isChecked) {
        photos.get(position).isChecked = isChecked;

        if (isChecked) selectedPhotos.add(photos.get(position));
        else selectedPhotos.remove(photos.get(position));

        selectedCount = selectedPhotos.size();
        if (selectedCount == photos.size() && !selectAllView.isSelected()) {
            selectAllView.setSelected(true);
        } else if (selectedCount < photos.size() && selectAllView.isSelected()) {
            selectAllView.setSelected(false);
        }
        updateDeleteButton();
    }

    /**
     * Only the share button changes: it is enabled with 0 or 1 item selected and disabled at 2 or
     * more.
     */
    private void updateDeleteButton() {
        if (selectedCount > 1) {
            shareView.setEnabled(false);
        } else {
            shareView.setEnabled(true);
        }
    }


    /**
     * Deletes each checked file by path one after another on the calling thread, then rescans. The
     * progress dialog is shown for 500 ms, after the rescan has already run, and then the success
     * toast appears.
     */
    private void deleteLegacyPhotos() {
        confirmDialog.dismiss();
        for (PhotoInfo info : photos) {
            if (info.isChecked) {
                LocalFileDeleter.delete(info.getPath());
            }
        }
        // Built once and reused; the delete-finished and delete-cancelled events also dismiss this
        // same dialog if it exists.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this.context);
            progressDialog.cancelable = false;
            progressDialog.message = getString(R.string.deleting);
        }

        progressDialog.show();
        reloadLegacyPhotos();
        deleteView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtil.show(context, R.string.success);
            }
        }, 500);

    }


    /**
     * Hands the content URIs of checked items to qDeleter; the outcome arrives later as an
     * EventBus event handled in onEventMainThread, which reloads from MediaStore on success.
     */
    private void deleteQPhotos() {
        confirmDialog.dismiss();
        Collection<Uri> delUris = new ArrayList<>();
        for (PhotoInfo info : photos) {
            if (info.isChecked) {
                delUris.add(Uri.parse(info.getUriString()));
            }
        }

        if(qDeleter != null){
            pendingRefresh = true;
            qDeleter.delete(delUris);
        } else {
            LogHelper.error(TAG, "delQPhotos error: deleteQ is null");
        }
    }

    /**
     * Passes null as the path, so createPhotoInfo takes its URI branch whenever the bean's URI
     * string is non-empty.
     */
    public ArrayList<PhotoInfo> toPhotoInfos(List<MediaStoreBean> lst) {
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        for (MediaStoreBean bean : lst) {
            PhotoInfo info = createPhotoInfo(bean.getName(), null, bean.getUri().toString());
            photoInfos.add(info);
        }
        return photoInfos;
    }
    /**
     * Returns early below Android Q (API 29), leaving the current list untouched. Otherwise a new
     * loader is created on each call and its callback replaces photos wholesale.
     */
    public void loadMediaStore() {
        selectAllView.setSelected(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        mediaStoreLoader = new MediaStoreLoader(this.context);
        mediaStoreLoader.load(cloud, cloudName, new MediaStoreLoader.MediaStoreCallback() {
            @Override
            public void onLoaded(List<MediaStoreBean> lst) {
                LogHelper.info(TAG, "共查到" + lst.size() + "条 多媒体数据");
                photos = toPhotoInfos(lst);
                selectedCount = 0;
                selectedPhotos.clear();

                // Same reverse-then-stable-sort as the legacy path, so ties keep the reversed
                // query order.
                Collections.reverse(photos);
                Collections.sort(photos, new PhotoDateComparator());

                rebuildSections();
                if (photos.size() <= 0) {
                    photosLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                } else {
                    photosLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void refreshPhotos() {
        // Non-legacy storage reads through MediaStore. Legacy storage scans the MireLia directory
        // directly.
        if (!legacyStorage) {
            // currentPath is only posted in the event, and posted again in onResume; the
            // MediaStore query itself is driven by cloud and cloudName.
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/MireLia/";
            EventBus.getDefault().post(new TestEvent(PHOTOS_ACTIVITY_UPDATE_TOP_PATH, currentPath, 0));
            loadMediaStore();
        } else {
            if (cloud) {
                currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/cloud/";
            } else    {
                currentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/";
            }

            EventBus.getDefault().post(new TestEvent(PHOTOS_ACTIVITY_UPDATE_TOP_PATH, currentPath, 0));
            // Any exception from the scan, the sort or rebuildSections ends here and shows the
            // memory-full error toast.
            try {
                reloadLegacyPhotos();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showError(context, getResources().getString(R.string.memory_full));
            }
        }
    }


    /**
     * Joins the long date of the instant with the time format of the same instant with its minutes
     * set to zero. For example 14:37 renders as 14:00 in a 24-hour locale, so all values within
     * one hour share a group key.
     */
    public String formatDate(long time) {
        DateFormat de =
                android.text.format.DateFormat.getLongDateFormat(context);
        if (de == null) {
            return "";
        }
        String dateStr = de.format(new Date(time));
        de = android.text.format.DateFormat.getTimeFormat(context);
        Date d = new Date(time);
        d.setMinutes(0);
        dateStr += " " + de.format(d);
        return dateStr;
    }

    public void shareMultiple(List<String> Paths) {
        ArrayList<Uri> uriList = new ArrayList<>();
        for (String path : Paths) {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(requireContext(),
                    "com.prinero.auvilink.mirelia.fileProvider", file);
            uriList.add(uri);
        }
        LogHelper.info("itl-uri", "转换后的Uri：" + uriList);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void shareUris(ArrayList<Uri> uris) {
        LogHelper.info("itl-uri", "转换后的Uri：" + uris);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Shares one file through a FileProvider URI, with an image or video type chosen by isImg, and
     * grants the receiver read and write access.
     */
    public void shareFile(String path, boolean isImg) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(requireContext(),
                "com.prinero.auvilink.mirelia.fileProvider", file);
        LogHelper.info("itl-uri", "转换后的Uri：" + uri);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (isImg) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Shares one content URI as it is, with an image or video type chosen by isImg, and grants
     * only read access.
     */
    public void shareUri(Uri uri, boolean isImg) {
        LogHelper.info("itl-uri", "转换后的Uri：" + uri);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (isImg) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Must be set before a MediaStore delete is confirmed; otherwise deleteQPhotos only logs an
     * error.
     */
    public void setDeleteCallback(DeleteCallback callback) {
        qDeleter = callback;
    }

    /**
     * Message code posted by scheduleReload and handled by MessageHandler.
     */
    public static final int FRESH_LIST = 1600;          //列表刷新 0x640

    /**
     * Event string posted together with currentPath from refreshPhotos and onResume.
     */
    private static final String PHOTOS_ACTIVITY_UPDATE_TOP_PATH = "photos.activity.update.top.path";

    @Override
    public void onClick(View view) {
        // The header text, icon and action views are also registered with this listener but have
        // no branch here, so their clicks do nothing in this method.
        int id = view.getId();
        if (id == R.id.tvSelectAll) {
            // Toggles based on the select-all view's own selected state, not on selectedCount.
            if (selectAllView.isSelected()) {
                selectedCount = 0;
                selectedPhotos.clear();
                for (PhotoInfo info : photos) {
                    info.isChecked = false;
                }
                selectAllView.setSelected(false);
            } else {
                selectedCount = photos.size();
                for (int i = 0; i < 0 + photos.size(); i++) {
                    photos.get(i).isChecked = true;
                    selectedPhotos.addAll(photos);
                }
                selectAllView.setSelected(true);
            }
            updateDeleteButton();
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tvDelete) {
            // Does nothing while nothing is selected. The dialog is built once, and its confirm
            // listener picks the legacy or MediaStore delete from legacyStorage at the moment of
            // confirming.
            if (selectedCount == 0) {
                return;
            }
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this.context);
                confirmDialog.title = getString(R.string.delete_selected_files_hint);
                confirmDialog.message = getString(R.string.no_cancel_delete_action);
                confirmDialog.cancelText = getString(R.string.cancel);
                confirmDialog.confirmText = getString(R.string.delete);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        if (legacyStorage) {
                            deleteLegacyPhotos();
                        } else {
                            deleteQPhotos();
                        }
                    }
                });
            }
            confirmDialog.show();
        } else if (id == R.id.tvShare) {
            if (legacyStorage) {
                shareLocalSelected();
            } else {
                shareQSelected();
            }
            // After sharing, only the selection data and the select-all indicator are reset;
            // selectMode, the bottom bar and section selectability stay as they were.
            selectedCount = 0;
            selectedPhotos.clear();
            for (PhotoInfo info : photos) {
                info.isChecked = false;
            }
            selectAllView.setSelected(false);
        } else if (id == R.id.tvCancel) {
            clearSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration with EventBus here is paired with unregister in onDestroy, so events are
        // received for the whole fragment lifetime, including while the view is gone.
        super.onCreate(savedInstanceState);
        this.context = getContext();
        if (getArguments() != null) {
            cloud = getArguments().getBoolean(KEY_IS_CLOUD_PHOTOS);
            cloudName = getArguments().getString(KEY_CLOUD_NAME);
        }
        legacyStorage = MediaStoreLoader.isLegacyDevice();
        LogHelper.info(TAG, "是否旧版存储：" + legacyStorage + "\t是否云存储：" + cloud);
        handler = new MessageHandler(Looper.getMainLooper());
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so the fragment reads the same state the activity updates.
        this.albumVM = new ViewModelProvider(requireActivity()).get(AlbumVM.class);
        return inflater.inflate(R.layout.activity_aviv1_photos, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingRefresh2 = false;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Events are told apart by string comparison, so get_string() must not be null. A finished
        // delete reloads from MediaStore, dismisses the progress dialog and shows a success toast.
        if (event.get_string().equals("photos.activity.q.photos.deleted")) {
            if (pendingRefresh) {
                pendingRefresh = false;
            }
            loadMediaStore();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.show(context, R.string.success);
        } else if (event.get_string().equals("photos.activity.q.photos.cancel")) {
            if (pendingRefresh) {
                pendingRefresh = false;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.show(context, R.string.cancel_q_deleting);

            if (pendingRefresh) {
                pendingRefresh = false;
            }
        }
        // The delete-toolbar event acts only while resumed and does nothing if the bar is already
        // visible. The bar is shown even for an empty list, but checkboxes and selectMode are
        // turned on only when there are items.
        if(isResumed()){
            if (event.get_string().equals("photos.activity.click.tv.delete")) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                bottomBar.setVisibility(View.VISIBLE);
                if (photos != null && photos.size() > 0) {
                    for (PhotoSection ps : sections) {
                        ps.setSelectable(true);
                    }
                    selectMode = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Photo-update and cloud-update events are handled the same way: reload now if resumed,
        // otherwise defer the reload to onResume.
        if (event.get_string().equals("com.auvilink.album.photo.update")) {
            pendingRefresh2 = true;
            if (isResumed()) {
                pendingRefresh2 = false;
                scheduleReload();
            }
        }
        if (event.get_string().equals("com.auvilink.album.cloud.update")) {
            pendingRefresh2 = true;
            if (isResumed()) {
                pendingRefresh2 = false;
                scheduleReload();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always exits select mode and drops the selection.
        clearSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred reload runs first; currentPath is posted again only after a load has set it.
        if (pendingRefresh2) {
            pendingRefresh2 = false;
            scheduleReload();
        }
        if (!TextUtils.isEmpty(currentPath)) {
            EventBus.getDefault().post(new TestEvent(PHOTOS_ACTIVITY_UPDATE_TOP_PATH, currentPath, 0));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views and the recycler are bound before the AlbumVM state is observed, because
        // onPermissionChanged touches the layouts. The observation is tied to the view lifecycle,
        // so it stops when the view is destroyed.
        super.onViewCreated(view, savedInstanceState);

        //绑定布局
        photosLayout = view.findViewById(R.id.layout_photos);
        emptyLayout = view.findViewById(R.id.layout_empty);
        loadingLayout = view.findViewById(R.id.album_layout_loading);

        headerText = view.findViewById(R.id.header_text);
        headerText.setOnClickListener(this);

        headerIcon = view.findViewById(R.id.header_icon);
        headerIcon.setOnClickListener(this);

        headerActionText = view.findViewById(R.id.header_action_text);
        headerActionText.setOnClickListener(this);

        adContainer = view.findViewById(R.id.ads_container);

        selectAllView = view.findViewById(R.id.tvSelectAll);
        selectAllView.setOnClickListener(this);

        deleteView = view.findViewById(R.id.tvDelete);
        deleteView.setOnClickListener(this);

        shareView = view.findViewById(R.id.tvShare);
        shareView.setOnClickListener(this);

        cancelView = view.findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);

        bottomBar = view.findViewById(R.id.layout_action_bar);

        //绑定列表
        recyclerView = view.findViewById(R.id.recycler_photos);
        setupRecycler();

        this.albumVM.getState().observe(getViewLifecycleOwner(), this::onPermissionChanged);
    }






    /**
     * Lists only the top level of the directory and keeps regular files ending in .jpg or .mp4;
     * the test is case-sensitive. A missing or unreadable directory makes listFiles return null,
     * which gives an empty list.
     */
    public ArrayList<PhotoInfo> scanLegacyFiles() {
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        String temPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MireLia/";
        // The cloud scan adds cloudName to the directory, while the path posted in refreshPhotos
        // stops at "/MireLia/cloud/".
        if (cloud) {
            temPath += "cloud/" + cloudName + "/";
        }
        File file = new File(temPath);
        File[] tempList = file.listFiles();
        if (tempList != null) {
            for (File f : tempList) {
                String name = f.getName();
                if (f.isFile() &&
                        (name.endsWith(".jpg") || name.endsWith(".mp4"))) {
                    PhotoInfo photoInfo = createPhotoInfo(name, temPath + name, null);
                    photoInfos.add(photoInfo);
                }
            }
        }
        return photoInfos;
    }

}
