/*
 * Shows captured photos and videos in a four-column grid grouped under date-and-hour headers. It
 * loads them either by listing a folder on external storage (legacy storage) or through a
 * MediaStore query, and the cloud flag and name from the arguments pick the cloud variant. Normal
 * reloads go through showLoading, which posts a delayed message to a main-thread handler;
 * refreshTopPath then calls loadLegacyPhotos or loadMediaStore, which replace photos, and
 * rebuildSections regroups them. The flat photos list is the shared state: section callbacks map
 * local positions back to indexes in it, and selection lives in its PhotoInfo flags together with
 * selectedSet and selectedCount. EventBus events drive edit mode, reloads and the outcome of
 * MediaStore deletion, which is handed off through a DeleteCallback and finishes when a deleted or
 * cancel event arrives.
 */
package album;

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

import app.common.FileUtil;
import app.common.PhotoNameComparator;
import app.common.ToastUtil;
import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;
import app.gallery.MediaStoreHelper;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.ImagePagerActivity;
import com.prinero.auvilink.activity.ImagePagerUriActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.MediaStoreBean;
import com.prinero.auvilink.bean.PhotoInfo;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.MediaHelper;
import com.prinero.auvilink.mirelia.ui.photos.DeleteCallback;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.util.LogHelper;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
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

public class PhotosFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "PhotosFragment";
	/**
	 * What-code of the message that showLoading posts and MainHandler turns into a refreshTopPath
	 * call.
	 */
	private static final int MSG_LOAD_PHOTO = 1600;

	LinearLayout listLayout;
	LinearLayout emptyLayout;
	LinearLayout loadingLayout;
	TextView tvTitle;
	TextView tvAction;

	LinearLayout bottomBar;
	TextView selectAllView;
	TextView deleteView;
	TextView shareView;
	TextView cancelView;
	private MainHandler handler;
	/**
	 * Set when a reload is requested while the fragment is not resumed; onResume consumes it so
	 * the load runs once the fragment is visible.
	 */
	private boolean pendingRefresh = false;
	ImageView ivBack;
	FrameLayout adContainer;

	/**
	 * Chooses between file paths with FileProvider URIs and MediaStore content URIs for listing,
	 * opening, sharing and deleting.
	 */
	private boolean legacyStorage;

	private boolean cloud;
	private String cloudName;

	private Context appContext;

	private String topPath;

	BaseDialog confirmDialog;

	/**
	 * PhotoInfo items in display order; grid positions, photoPaths and all selection logic index
	 * into it. Each load replaces the list object instead of clearing it.
	 */
	private List photos = new ArrayList<>();
	/**
	 * Checked PhotoInfo items; setItemChecked derives selectedCount from its size.
	 */
	private final Set selectedSet = new HashSet<>();
	private int selectedCount;

	private RecyclerView recyclerView;
	private SectionedRecyclerViewAdapter sectionAdapter;
	/**
	 * Insertion-ordered, so sections appear in first-seen order of their time keys.
	 * positionOfSection assumes walking these groups in order gives the same sequence as photos,
	 * which holds when items with equal keys are adjacent in photos.
	 */
	private final Map<String, List> groupedPhotos = new LinkedHashMap<>();

	private final List<PhotoSection> sections = new ArrayList<>();

	MediaStoreHelper mediaLoader;

	/**
	 * Set while a MediaStore delete request is out through deleteCallback, reset when the deleted
	 * or cancel event arrives.
	 */
	private boolean qDeleting;

	LoadingDialog loadingDialog;

	private DeleteCallback deleteCallback;
	private AlbumViewModel viewModel;

	/**
	 * Selection mode of the grid; rebuildSections applies it to new sections, and the loaders use
	 * it to keep the bottom bar shown after a reload.
	 */
	private boolean editMode;

	/**
	 * Legacy-storage paths parallel to photos, index for index; filled by loadLegacyPhotos and
	 * read by the image pager and video players.
	 */
	private String[] photoPaths;

	public void setDeleteCallback(DeleteCallback callback) {
		this.deleteCallback = callback;
	}

	private int pageNumber = 1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getContext();
		if (getArguments() != null) {
			cloud = getArguments().getBoolean("KEY_IS_CLOUD_PHOTOS");
			cloudName = getArguments().getString("KEY_CLOUD_NAME");
		}
		legacyStorage = MediaStoreHelper.isLegacyStorage();
		LogHelper.logInfo(TAG, "是否旧版存储：" + legacyStorage + "\t是否云存储：" + cloud);

		// Bound to the main looper so the delayed refreshTopPath runs on the UI thread, where it
		// touches views.
		handler = new MainHandler(Looper.getMainLooper());

		// Registered from onCreate until onDestroy, so events can arrive while the fragment is
		// paused or between views.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Scoped to the activity, so the visible-state value is shared with anything else that
		// gets AlbumViewModel from the same activity.
		viewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
		return inflater.inflate(R.layout.fragment_photos, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A reload deferred for the old view is not carried over; a new view gets the current
		// visible state again through its observer, which can queue the load anew.
		pendingRefresh = false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TestEvent event) {
		// MediaStore deletion has completed, so the list reloads directly, without the 400 ms
		// loading delay, and the deleting dialog closes.
		if (event.get_string().equals("photos.activity.q.photos.deleted")) {
			if (qDeleting) {
				qDeleting = false;
			}
			loadMediaStore();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ToastUtil.showShortResource(appContext, R.string.common_delete_success);
		} else if (event.get_string().equals("photos.activity.q.photos.cancel")) {
			// 用户取消了删除
			if (qDeleting) {
				qDeleting = false;
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ToastUtil.showShortResource(appContext, R.string.common_cancel);
			if (qDeleting) {
				qDeleting = false;
			}
		}

		// Entering edit mode reacts only while resumed, so a fragment that is not on screen
		// ignores the event. The bottom bar appears even with no photos, but sections switch to
		// select mode only when there are some.
		if (isResumed() && event.get_string().equals("photos.activity.click.tv.delete")) {
			if (bottomBar.getVisibility() == View.VISIBLE) {
				return;
			}
			bottomBar.setVisibility(View.VISIBLE);
			if (photos == null || photos.size() <= 0) {
				return;
			}

			for (PhotoSection section : sections) {
				section.setSelectMode(true);
			}
			editMode = true;
			sectionAdapter.notifyDataSetChanged();
		}

		// Reload request: while paused it is deferred through pendingRefresh to onResume; while
		// resumed it starts now through showLoading.
		if (event.get_string().equals("com.auvilink.album.photo.update")) {
			pendingRefresh = true;
			if (isResumed()) {
				pendingRefresh = false;
				showLoading();
			}
		}

		if (event.get_string().equals("com.auvilink.album.cloud.update")) {
			pendingRefresh = true;
			if (isResumed()) {
				pendingRefresh = false;
				showLoading();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen drops any selection and exits edit mode.
		clearSelection();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingRefresh) {
			pendingRefresh = false;
			showLoading();
		}

		// Re-announces the current folder on every resume, because refreshTopPath posts it only
		// when a load runs.
		if (!TextUtils.isEmpty(topPath)) {
			EventBus.getDefault().post(new TestEvent("photos.activity.update.top.path", topPath, 0));
		}
	}

	/**
	 * Handler on the main looper; only MSG_LOAD_PHOTO is acted on, other messages are ignored.
	 */
	private final class MainHandler extends Handler {
		public MainHandler(@NonNull Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_LOAD_PHOTO) {
				refreshTopPath();
			}
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listLayout = view.findViewById(R.id.layout_photos_list);
		emptyLayout = view.findViewById(R.id.layout_photos_empty);
		loadingLayout = view.findViewById(R.id.layout_photos_loading);
		tvTitle = view.findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(this);
		ivBack = view.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvAction = view.findViewById(R.id.tv_action);
		tvAction.setOnClickListener(this);
		adContainer = view.findViewById(R.id.ad_container);
		selectAllView = view.findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);
		deleteView = view.findViewById(R.id.delete);
		deleteView.setOnClickListener(this);
		shareView = view.findViewById(R.id.share);
		shareView.setOnClickListener(this);
		cancelView = view.findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		bottomBar = view.findViewById(R.id.layout_bottom_bar);
		recyclerView = view.findViewById(R.id.recyclerView);
		initRecyclerView();

		// Visible state 1 means media access is granted and triggers a load (now or deferred), 0
		// shows the empty view; any other value changes nothing.
		viewModel.getVisibleState().observe(getViewLifecycleOwner(), this::onPermissionChanged);
	}

	private void initRecyclerView() {
		sectionAdapter = new SectionedRecyclerViewAdapter();
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Type 0 is used as the header type of the sectioned adapter. Because items span 1
				// of 4 columns, a section of 6 items fills one row and 2 cells of the next, and
				// the following header starts a fresh row.
				int type = sectionAdapter.getSectionItemViewType(position);
				// section headers take the whole row
				if (type == 0) {
					return 4;
				}
				return 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(sectionAdapter);
	}

	private void onPermissionChanged(Integer hasMediaPerm) {
		LogHelper.logDebug(TAG, "hasMediaPerm: " + hasMediaPerm);
		if (hasMediaPerm == 1) {
			pendingRefresh = true;
			if (isResumed()) {
				pendingRefresh = false;
				showLoading();
			}
		} else if (hasMediaPerm == 0) {
			pendingRefresh = false;
			listLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the spinner and loads after 400 ms; each call queues its own message, so two calls
	 * within that window run two loads.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(MSG_LOAD_PHOTO, 400L);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_all) {
			// The button's own selected state tells whether select-all is on, so a second tap
			// clears every check.
			if (selectAllView.isSelected()) {
				selectedCount = 0;
				selectedSet.clear();
				// 先取消所有
				for (Object p : photos) {
					PhotoInfo info = (PhotoInfo) p;
					info.isChecked = false;
				}

				selectAllView.setSelected(false);
			} else {
				// Selecting all sets the count to the full size and checks every item, leaving
				// selectedSet holding every item of photos.
				selectedCount = photos.size();

				for (int i = 0; i < photos.size(); i++) {
					((PhotoInfo) photos.get(i)).isChecked = true;
					selectedSet.addAll(photos);
				}

				selectAllView.setSelected(true);
			}
			updateDeleteButton();
			sectionAdapter.notifyDataSetChanged();

		} else if (id == R.id.delete) {
			// With nothing selected the confirmation dialog is not shown.
			if (selectedCount == 0) {
				return;
			}

			// show dialog to confirm
			if (confirmDialog == null) {
				// Built once and reused; the listener checks legacyStorage at confirm time to
				// choose file deletion or MediaStore deletion.
				confirmDialog = new BaseDialog(appContext);
				confirmDialog.title = getString(R.string.dialog_delete_msg);
				confirmDialog.content = getString(R.string.delete_title_prompt);
				confirmDialog.confirmText = getString(R.string.btn_del);
				confirmDialog.cancelText = getString(R.string.cancel);
				confirmDialog.setListener(new BaseDialog.BaseListener() {
					@Override
					public void onConfirm() {
						if (legacyStorage) {
							deleteLocalPhotos(); //删除存储照片
						} else {
							deleteQPhotos(); //删除多媒体存储
						}
					}

					@Override
					public void onCancel() {
						confirmDialog.dismiss();
					}
				});
			}
			confirmDialog.show();

		} else if (id == R.id.share) {
			// After sharing, check flags and counts are reset; unlike cancel, edit mode and the
			// bottom bar stay as they are.
			if (legacyStorage) {
				shareSelected();
			} else {
				shareSelectedUris();
			}
			selectedCount = 0;
			selectedSet.clear();
			for (Object p : photos) {
				PhotoInfo info = (PhotoInfo) p;
				info.isChecked = false;
			}
			selectAllView.setSelected(false);
		} else if (id == R.id.cancel) {
			clearSelection();
		}
	}

	/**
	 * One checked path is shared by extension, .jpg as image and .mp4 as video, and any other
	 * extension is not shared; two or more go to shareMultipleFiles.
	 */
	private void shareSelected() {
		List selectedPathList = new ArrayList();

		for (Object p : photos) {
			PhotoInfo info = (PhotoInfo) p;
			if (info.isChecked) {
				selectedPathList.add(info.getPath());
			}
		}

		if (selectedPathList.size() == 1) {
			String s = ((String) selectedPathList.get(0));

			if (s.endsWith(".jpg")) {
				shareFile(s, true);
			}
			if (s.endsWith(".mp4")) {
				shareFile(s, false);
			}

		} else if (selectedPathList.size() > 1) {
			shareMultipleFiles(selectedPathList);
		}
	}

	/**
	 * Collects the content URIs of checked items; one URI goes to shareUri and two or more go to
	 * shareImageUris.
	 */
	private void shareSelectedUris() {
		ArrayList selectedList = new ArrayList<>();

		boolean isImage = false;

		for (Object p : photos) {
			PhotoInfo info = (PhotoInfo) p;
			if (info.isChecked) {
				Uri uri = Uri.parse(info.getUriString());
				selectedList.add(uri);

				// For a single selection this is that item's kind; with several, the value ends as
				// the last checked item's and is not used.
				isImage = info.getPath().endsWith(".jpg");
			}
		}

		if (selectedList.size() == 1) {
			shareUri((Uri) selectedList.get(0), isImage);
		} else if (selectedList.size() > 1) {
			shareImageUris(selectedList);
		}
	}

	/**
	 * Regroups photos by time key and replaces every adapter section. Each section's listener
	 * converts its local positions back to photos indexes.
	 */
	private void rebuildSections() {
		groupedPhotos.clear();

		for (Object item : photos) {
			PhotoInfo info = (PhotoInfo) item;
			groupByTime(info);
		}

		sectionAdapter.removeAllSections();
		sections.clear();

		for (Map.Entry<String, List> e : groupedPhotos.entrySet()) {
			PhotoSection newSection = new PhotoSection(e.getValue(), e.getKey());
			newSection.setSelectMode(editMode);

			newSection.setListener(new PhotoSection.PhotoActionListener() {
				@Override
				public void onSelectChanged(int localPosition, String sectionName, boolean checked) {
					// Selection works on photos indexes, so the section-local index is converted
					// first.
					int globalPosition = positionOfSection(localPosition, sectionName);

					setItemChecked(globalPosition, checked);
				}

				@Override
				public void onItemOpen(int localPosition, String sectionName) {
					int globalPosition = positionOfSection(localPosition, sectionName);

					openPhotoItem(legacyStorage, globalPosition);
				}
			});

			sectionAdapter.addSection(newSection);
			sections.add(newSection);
		}
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends info to the list of its formatted time, creating the list on first use. Because
	 * formatDate zeroes the minutes, items at 10:05 and 10:48 on the same day share one key and
	 * one section.
	 */
	private void groupByTime(PhotoInfo info) {
		String time = info.getTime();
		List<PhotoInfo> list = groupedPhotos.get(time);
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(info);
		groupedPhotos.put(time, list);
	}

	/**
	 * Images open the pager at position, using photoPaths in legacy mode and the whole photos list
	 * otherwise. Videos pick JJPlayerActivity when the clip is portrait or the parsed name matches
	 * DeviceTypes.isModelTwentySix; otherwise they pick LocalPlayActivity.
	 */
	private void openPhotoItem(boolean olderThanQ, int position) {

		final PhotoInfo photo = (PhotoInfo) photos.get(position);
		final String path = photo.getPath();
		if (path.endsWith(".jpg")) {
			if (olderThanQ) {
				openImageViewer(position, photoPaths);
			} else {
				openUriViewer(position, (List) photos);
			}
		} else {
			Intent intent;

			if (olderThanQ) {
				String s = photoPaths[position];
				Uri photoUri = Uri.parse(s);

				Size videoSize = MediaHelper.INSTANCE.getVideoSize(getContext(), photoUri);

				String resolvePath = resolvePath(s, cloud);

				// && binds tighter than ||, so this reads (size known and width below height) or
				// model match; a 1080x1920 clip takes the first branch.
				if (videoSize != null && videoSize.getWidth() < videoSize.getHeight() ||
						DeviceTypes.isModelTwentySix(resolvePath)) {
					intent = new Intent(getContext(), JJPlayerActivity.class);
					// JJPlayerActivity gets a FileProvider content URI for the file, while
					// LocalPlayActivity gets the raw path.
					Uri uri = FileProvider.getUriForFile(requireContext(), "com.prinero.auvilink.mirelia.fileProvider", new File(s));
					intent.putExtra("FileUri", uri.toString());
				} else {
					intent = new Intent(getContext(), LocalPlayActivity.class);
					intent.putExtra("FileUri", s);
				}

				intent.putExtra("FileName", s);
				intent.putExtra("isCloud", cloud); //云存储

			} else {
				Uri uri = Uri.parse(photo.getUriString());
				Size videoSize = MediaHelper.INSTANCE.getVideoSize(getContext(), uri);

				String resolvePath = resolvePath(photo.getPath(), cloud);
				if (videoSize != null && videoSize.getWidth() < videoSize.getHeight() ||
						DeviceTypes.isModelTwentySix(resolvePath)) {
					intent = new Intent(getContext(), JJPlayerActivity.class);
				} else {
					intent = new Intent(getContext(), LocalPlayActivity.class);
				}

				intent.putExtra("FileUri", photo.getUriString());
				intent.putExtra("FileName", photo.getPath());
				// Marks the extras as coming from MediaStore rather than from a file path.
				intent.putExtra("IS_NEW_Q", true);
				intent.putExtra("isCloud", cloud); //云存储
			}

			getActivity().startActivity(intent);
		}
	}

	/**
	 * Arguments are read back in onCreate under the same keys.
	 */
	public static PhotosFragment newInstance(boolean isCloud, String cloudName) {
		PhotosFragment fragment = new PhotosFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("KEY_IS_CLOUD_PHOTOS", isCloud);
		bundle.putString("KEY_CLOUD_NAME", cloudName);
		fragment.setArguments(bundle);
		return fragment;
	}

	// second component of the parsed file name
	public static String resolvePath(String path, boolean isCloud) {
		// Cloud names and local names go through different MediaHelper parsers; the result is only
		// compared by DeviceTypes.isModelTwentySix.
		if (isCloud) {
			return (String) MediaHelper.INSTANCE.parseRecordName(path, 0L).component2();
		}
		return (String) MediaHelper.INSTANCE.parseRecordNameDetailed(path, 0L).component2();
	}

	/**
	 * Adds the sizes of all groups before the named one to localPosition. With groups A(3), B(5),
	 * C(2), local 1 in C gives 3+5+1 = 9. An unknown name returns the total count, one past the
	 * last index.
	 */
	private int positionOfSection(int localPosition, String sectionName) {
		int count = 0;
		for (Map.Entry<String, List> e : groupedPhotos.entrySet()) {
			if (sectionName.equals(e.getKey())) {
				return count + localPosition;
			}
			count += e.getValue().size();
		}
		return count;
	}

	/**
	 * Updates the flag, the set and the count, then syncs select-all: with 5 photos, checking the
	 * fifth gives count 5 and turns it on, and unchecking any turns it off.
	 */
	private void setItemChecked(int position, boolean checked) {
		((PhotoInfo) photos.get(position)).isChecked = checked;

		if (checked) {
			selectedSet.add((PhotoInfo) photos.get(position));
		} else {
			selectedSet.remove(photos.get(position));
		}
		selectedCount = selectedSet.size();

		if (selectedCount == photos.size() && !selectAllView.isSelected()) {
			selectAllView.setSelected(true);
		} else if (selectedCount < photos.size() && selectAllView.isSelected()) {
			selectAllView.setSelected(false);
		}
		updateDeleteButton();
	}

	/**
	 * Only the share button changes: it is enabled at 0 or 1 selected and disabled from 2 up.
	 */
	private void updateDeleteButton() {
		shareView.setEnabled(selectedCount <= 1);
	}

	/**
	 * Full reset of checks, counts and edit mode; it re-enables share and refreshes the whole grid
	 * so the checkboxes disappear.
	 */
	private void clearSelection() {
		for (Object p : photos) {
			PhotoInfo info = (PhotoInfo) p;
			info.isChecked = false;
		}
		selectAllView.setSelected(false);
		bottomBar.setVisibility(View.GONE);

		for (PhotoSection section : sections) {
			section.setSelectMode(false);
		}

		selectedCount = 0;
		selectedSet.clear();
		shareView.setEnabled(true);

		editMode = false;
		sectionAdapter.notifyDataSetChanged();
	}

	public void shareMultipleFiles(List filePaths) {
		ArrayList fileUris = new ArrayList();

		for (Object path : filePaths) {
			File file = new File((String) path);
			Uri uri = FileProvider.getUriForFile(requireContext(), "com.prinero.auvilink.mirelia.fileProvider", file);
			fileUris.add(uri);
		}
		LogHelper.logInfo("itl-uri", "转换后的Uri：" + fileUris);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
		shareIntent.setType("*/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.talk_share_menu_title)));
	}

	public void shareImageUris(ArrayList uriList) {
		LogHelper.logInfo("itl-uri", "转换后的Uri：" + uriList);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.talk_share_menu_title)));
	}

	public void shareFile(String filename, boolean isImage) {
		File file = new File(filename);

		Uri uri = FileProvider.getUriForFile(requireContext(), "com.prinero.auvilink.mirelia.fileProvider", file);
		LogHelper.logInfo("itl-uri", "转换后的Uri：" + uri);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType(isImage ? "image/*" : "video/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.talk_share_menu_title)));
	}

	public void shareUri(Uri uri, boolean isImage) {
		LogHelper.logInfo("itl-uri", "转换后的Uri：" + uri);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType(isImage ? "image/*" : "video/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.talk_share_menu_title)));
	}

	/**
	 * The pager receives every path and starts at position, which indexes the same array.
	 */
	private void openImageViewer(int position, String[] imageUrls) {
		LogHelper.logInfo(TAG, "去大图 第" + position + "个图是: " + imageUrls[position] + "图片总数" + imageUrls.length);

		Intent intent = new Intent(appContext, ImagePagerActivity.class);

		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * The PhotoInfo list itself travels as a Serializable extra, and the pager starts at position
	 * within it.
	 */
	private void openUriViewer(int position, List uris) {
		LogHelper.logInfo(TAG, "Q去大图" + " 第" + position + "个图是: " + uris.get(position));
		LogHelper.logInfo(TAG, "Q去大图 图片总数" + uris.size());
		Intent intent = new Intent(appContext, ImagePagerUriActivity.class);

		intent.putExtra("image_uris", (Serializable) uris);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Order matters: photoPaths is filled after sorting so its indexes match photos, and sections
	 * are rebuilt from that same order.
	 */
	private void loadLegacyPhotos() {
		photos = loadLocalPhotos();

		selectedCount = 0;
		selectedSet.clear();

		if (photos.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

		// Collections.sort is stable, so reversing first only changes the relative order of items
		// the comparator treats as equal.
		Collections.reverse(photos);
		Collections.sort(photos, new PhotoNameComparator());

		// 初始化旧版存储的路径数组
		photoPaths = new String[photos.size()];
		for (int i = 0; i < photos.size(); i++) {
			photoPaths[i] = ((PhotoInfo) photos.get(i)).getPath();
		}

		LogHelper.logInfo(TAG, "旧版存储 共读取到：" + photos.size());

		rebuildSections();

		if (photos.size() <= 0) {
			listLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
			return;
		}
		listLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		bottomBar.setVisibility(!editMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * Lists only the direct children of the folder, keeping .jpg and .mp4 files; cloud mode adds
	 * cloud/<cloudName>/. listFiles returns null for a missing or unreadable folder, which yields
	 * an empty list.
	 */
	public ArrayList loadLocalPhotos() {
		ArrayList fileList = new ArrayList();
		String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MireLia" + File.separator;

		if (cloud) {
			parentPath = parentPath + "cloud" + File.separator + cloudName + File.separator;
		}
		File parent = new File(parentPath);
		File[] files = parent.listFiles();

		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".mp4"))) {
					PhotoInfo phInfo = buildPhotoInfo(name, parentPath + name, null);
					fileList.add(phInfo);
				}
			}
		}
		return fileList;
	}

	@NonNull
	private PhotoInfo buildPhotoInfo(String name, String path, String uri) {
		PhotoInfo data = new PhotoInfo();

		if (TextUtils.isEmpty(uri)) {
			data.setPath(path);
		} else {
			data.setPath(name);
			data.setUriString(uri);
		}

		long durationTime = MediaHelper.INSTANCE.parseTimestamp(name, 0L);
		data.setStrName(durationTime + "");
		data.setTime(formatDate(durationTime));
		return data;
	}

	/**
	 * Maps each MediaStoreBean to a PhotoInfo built from its display name and content URI.
	 */
	public ArrayList mediaStoreToPhotos(List list) {
		ArrayList photos = new ArrayList();
		for (Object o : list) {
			MediaStoreBean data = (MediaStoreBean) o;
			PhotoInfo photoInfo = buildPhotoInfo(data.getName(), null, data.getUri().toString());
			photos.add(photoInfo);
		}

		return photos;
	}

	/**
	 * Below Android Q it returns before querying, leaving the current list untouched. Otherwise
	 * the callback replaces photos, resets selection, sorts and regroups like loadLegacyPhotos,
	 * but leaves photoPaths unchanged.
	 */
	public void loadMediaStore() {
		selectAllView.setSelected(false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return;
		}

		mediaLoader = new MediaStoreHelper(appContext);
		mediaLoader.loadMediaFiles(cloud, cloudName, new MediaStoreHelper.LoadCallback() {
			@Override
			public void onLoaded(List list) {
				LogHelper.logInfo(TAG, "共查到" + list.size() + "条 多媒体数据");

				photos = mediaStoreToPhotos(list);
				selectedCount = 0;
				selectedSet.clear();

				Collections.reverse(photos); //将列表中的元素进行反转顺序
				Collections.sort(photos, new PhotoNameComparator());

				rebuildSections();

				if (photos.size() <= 0) {
					listLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.GONE);
					return;
				}
				listLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				bottomBar.setVisibility(!editMode ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Picks the root folder for the storage mode (the storage root folder, plus cloud/ in cloud
	 * mode, or the DCIM folder) and posts it to the host before loading. An exception from a
	 * legacy load shows a storage-permission toast instead.
	 */
	public void refreshTopPath() {
		if (legacyStorage) {
			if (cloud) {
				topPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MireLia" + File.separator + "cloud" + File.separator;
			} else {
				topPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MireLia" + File.separator;
			}
			EventBus.getDefault().post(new TestEvent("photos.activity.update.top.path", topPath, 0));
			try {
				loadLegacyPhotos();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShort(appContext, getResources().getString(R.string.permission_status_storage));
			}
		} else {
			topPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "MireLia" + File.separator;
			EventBus.getDefault().post(new TestEvent("photos.activity.update.top.path", topPath, 0));
			loadMediaStore();
		}
	}

	/**
	 * Deletes checked files one at a time, then reloads synchronously; the loading dialog stays up
	 * for 500 ms after the reload before the success toast.
	 */
	private void deleteLocalPhotos() {
		confirmDialog.dismiss();
		for (Object p : photos) {
			PhotoInfo info = (PhotoInfo) p;
			if (info.isChecked) {
				FileUtil.deleteFile(info.getPath());
			}
		}

		// loading dialog ...
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(appContext);
			loadingDialog.dimBackground = false;
			loadingDialog.message = getString(R.string.tips_deleting);
		}
		loadingDialog.show();

		loadLegacyPhotos();

		deleteView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				ToastUtil.showShortResource(appContext, R.string.common_delete_success);
			}
		}, 500);

	}

	/**
	 * Collects the URIs of checked items and hands them to deleteCallback. The outcome comes back
	 * as a deleted or cancel TestEvent in onEventMainThread, and without a callback only an error
	 * is logged.
	 */
	private void deleteQPhotos() {
		confirmDialog.dismiss();
		ArrayList selectedList = new ArrayList();
		for (Object p : photos) {
			PhotoInfo info = (PhotoInfo) p;
			if (info.isChecked) {
				selectedList.add(Uri.parse(info.getUriString()));
			}
		}

		if (deleteCallback != null) {
			qDeleting = true;
			deleteCallback.delete(selectedList);
		} else {
			LogHelper.logError(TAG, "delQPhotos error: deleteQ is null");
		}

	}

	/**
	 * Builds the locale long date plus the locale time with minutes set to 0, so 14:37 prints as
	 * the hour 14:00 and every item in the same hour gets the same key. It returns an empty string
	 * when no long date format is available.
	 */
	public String formatDate(long timeMillis) {
		String string = "";
		java.text.DateFormat instance = android.text.format.DateFormat.getLongDateFormat(appContext);
		if (instance == null) {
			return string;
		}

		String sDate = instance.format(new java.util.Date(timeMillis));
		instance = android.text.format.DateFormat.getTimeFormat(appContext);
		java.util.Date date = new Date(timeMillis);

		date.setMinutes(0);

		String sTime = instance.format(date);
		string = sDate + " " + sTime;

		return string;
	}
}
