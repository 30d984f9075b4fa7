/*
 * Shows one media entry addressed by a content Uri in a pager. A .jpg goes straight into the
 * zoomable PhotoView, while an .mp4 gets a play button, a prepared LocalPlayActivity intent and a
 * thumbnail from the content resolver. newInstance stores a PhotoInfo as the argument, and
 * onCreate takes the Uri and file name from it. onCreateView finds the views, and
 * onActivityCreated, which needs both, picks the display by the file name's extension. onClick may
 * swap the prepared intent for JJPlayerActivity before launching it, and tapping the photo toggles
 * the host activity's bottom bar.
 */
package gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.common.ToastUtil;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.ImagePagerUriActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.PhotoInfo;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.MediaHelper;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.view.photoview.PhotoView;
import com.prinero.auvilink.view.photoview.PhotoViewHelper;
import com.prinero.util.LogHelper;

import java.lang.ref.WeakReference;

import kotlin.Triple;

public class ImagePagerUriFragment extends Fragment implements View.OnClickListener {
    private Uri uri;
    private String fileName;
    private PhotoView photoView;
    private FrameLayout controls;
    private ImageView playButton;
    private Intent playIntent;
    private ImagePagerUriActivity activity;

    private UriImageHandler handler;

    /**
     * Keeps only a weak reference, so a pending message does not hold the fragment. For code 0 it
     * drops other queued code-0 messages and loads the byte array in obj into the thumbnail.
     */
    private static class UriImageHandler extends Handler {
        WeakReference fragmentRef;

        UriImageHandler(ImagePagerUriFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImagePagerUriFragment fragment = (ImagePagerUriFragment) fragmentRef.get();
            if (fragment != null && msg.what == 0) {
                removeMessages(0);
                byte[] imgData = (byte[]) msg.obj;
                if (imgData != null) {
                    Glide.with(AppConst.getInstance().getApplicationContext()).load(imgData).placeholder(2131232232)
                            .into(fragment.thumbnail);
                }
            }
        }
    }

    private ProgressBar progressBar;
    private ImageView thumbnail;
    /**
     * Null until the video is measured; it stays null for images or when measuring fails, and
     * onClick then uses the intent unchanged.
     */
    private Size videoSize = null;

    public ImagePagerUriFragment() {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ImagePagerUriActivity) getActivity();
        handler = new UriImageHandler(this);
        // The outer catch covers a null fileName, a thumbnail that cannot be loaded and any other
        // failure here, and shows the fixed fallback drawable in the thumbnail instead.
        try {
            // The test is case-sensitive: a name ending in neither ".jpg" nor ".mp4" leaves the
            // page empty.
            if (fileName.endsWith(".jpg")) {
                photoView.setImageURI(uri);
            } else if (fileName.endsWith(".mp4")) {
                if (controls.getVisibility() == View.GONE) {
                    LogHelper.logInfo("itl-q", "显示播放键");
                    controls.setVisibility(View.VISIBLE);
                }
                try {
                    playIntent = new Intent(activity, LocalPlayActivity.class);
                    // onClick repeats these three extras on its replacement intent, so both
                    // players receive the same Uri string, name and flag.
                    playIntent.putExtra("FileUri", uri.toString());
                    playIntent.putExtra("FileName", fileName);
                    playIntent.putExtra("IS_NEW_Q", true);
                    videoSize = MediaHelper.INSTANCE.getVideoSize(getContext(), uri);
                } catch (Exception e) {
                    ToastUtil.showShort(getContext(), getResources().getString(2131954301));
                    e.printStackTrace();
                }
                // ContentResolver.loadThumbnail asks for a 640x360 preview and needs Android 10 or
                // later; any failure falls to the outer catch.
                Bitmap thumbnailBitmap = getActivity().getApplicationContext().getContentResolver().
                        loadThumbnail(uri, new Size(
                                640, 360), null);
                Glide.with(this).load(thumbnailBitmap).into(thumbnail);
            }
        } catch (Exception e) {
            Glide.with(this).load(2131232232).into(thumbnail);
            e.printStackTrace();
        }
        photoView.setOnPhotoTapListener(new PhotoViewHelper.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                View bottomBar = activity.bottomBar;
                // An INVISIBLE bar matches neither branch and is left as it is.
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (playIntent != null && getActivity() != null) {
            if (videoSize != null) {
                playIntent.putExtra("VideoWidth", videoSize.getWidth());
                playIntent.putExtra("VideoHeight", videoSize.getHeight());
                Triple<Long, String, String> recordNameDetailed =
                        MediaHelper.INSTANCE.parseRecordNameDetailed(fileName, 0L);
                String position = recordNameDetailed.getSecond();
                // Example: a 1080x1920 video is portrait (1080 < 1920) and goes to
                // JJPlayerActivity. A landscape one does too when the second part of the parsed
                // record name passes isModelTwentySix.
                if (videoSize.getWidth() < videoSize.getHeight() || DeviceTypes.isModelTwentySix(position)) {
                    // The new intent has FileUri, FileName and IS_NEW_Q but not the size extras
                    // set above, and it is kept in playIntent for later clicks.
                    playIntent = new Intent(activity, JJPlayerActivity.class);
                    playIntent.putExtra("FileUri", uri.toString());
                    playIntent.putExtra("FileName", fileName);
                    playIntent.putExtra("IS_NEW_Q", true);
                }
            }
            getActivity().startActivity(playIntent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments this is null and the next line throws, so the fragment must be created
        // through newInstance with a non-null PhotoInfo.
        final PhotoInfo photoInfo = getArguments() != null ?
                (PhotoInfo) getArguments().getSerializable("photoInfo") : null;
        this.uri = Uri.parse(photoInfo.getUriString());
        this.fileName = photoInfo.getPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558813, container,
                false);
        photoView = rootView.findViewById(com.prinero.auvilink.mirelia.R.id.image);
        progressBar = rootView.findViewById(R.id.loading);
        progressBar.setVisibility(View.GONE);
        controls = rootView.findViewById(R.id.controls);
        playButton = rootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        thumbnail = rootView.findViewById(R.id.thumbnail);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after teardown; the call is only a request.
        System.gc();
    }

    public static ImagePagerUriFragment newInstance(PhotoInfo photoInfo) {
        final ImagePagerUriFragment localFragment = new ImagePagerUriFragment();
        Bundle localBundle = new Bundle();
        // onCreate reads the PhotoInfo back under the same "photoInfo" key.
        localBundle.putSerializable("photoInfo", photoInfo);
        localFragment.setArguments(localBundle);
        return localFragment;
    }

}
