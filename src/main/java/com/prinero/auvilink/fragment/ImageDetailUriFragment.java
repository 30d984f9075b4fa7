/*
 * Shows one page of ImagePagerUriActivity from a PhotoInfo's content Uri and path. The path's
 * ".jpg" or ".mp4" suffix decides whether the Uri is decoded into the photo view or shown as a
 * video. For video it loads a thumbnail from the ContentResolver, builds a LocalPlayActivity
 * intent flagged IS_NEW_Q and reads the video size. A click on the play button starts that intent,
 * or JJPlayerActivity for portrait video, and tapping the photo shows or hides the activity's
 * title layout.
 */
package com.prinero.auvilink.fragment;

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

import com.prinero.auvilink.mirelia.R;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.activity.ImagePagerUriActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.bean.PhotoInfo;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.helper.MediaDownloader;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.view.photoview.PhotoView;
import com.prinero.auvilink.view.photoview.PhotoViewAttacher;
import com.prinero.util.LogHelper;

import java.lang.ref.WeakReference;

import kotlin.Pair;

import s6.ToastUtil;

/**
 * 图片加载显示
 */
public class ImageDetailUriFragment extends Fragment implements View.OnClickListener {
    /**
     * Content Uri that is read for display and playback.
     */
    private Uri uri;
    /**
     * Path from PhotoInfo; only its suffix chooses image or video, and it is passed to the players
     * as FileName.
     */
    private String fileName;
    private PhotoView photoView;
    private ImageView playButton;
    private ImagePagerUriActivity pagerActivity;
    private FrameLayout loadingLayout;
    private ProgressBar progressBar;
    private ImageView thumbnail;
    private Intent intent;
    private Size videoSize = null;
    private PreviewHandler handler;

    /**
     * PhotoInfo is stored as a Serializable, so it must implement Serializable.
     */
    public static ImageDetailUriFragment newInstance(PhotoInfo photoInfo) {
        final ImageDetailUriFragment f = new ImageDetailUriFragment();
        final Bundle args = new Bundle();
        args.putSerializable("photoInfo", photoInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them photoInfo is null and the next line
        // throws NullPointerException.
        PhotoInfo photoInfo = getArguments() != null ? (PhotoInfo) getArguments().getSerializable("photoInfo") : null;
        uri = Uri.parse(photoInfo.getUriString());
        fileName = photoInfo.getPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_page_image_detail, container, false);
        photoView = (PhotoView) rootView.findViewById(R.id.image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loading);
        playButton = (ImageView) rootView.findViewById(R.id.icon_play);
        playButton.setOnClickListener(this);
        thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Only asks the runtime for a collection; it may ignore the request.
        System.gc();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerActivity = (ImagePagerUriActivity) getActivity();
        handler = new PreviewHandler(ImageDetailUriFragment.this);
        try {
            // The checks are case-sensitive, so any other suffix leaves both views empty.
            if (fileName.endsWith(".jpg")) {
                // The Uri is decoded directly into the photo view, without Glide.
                photoView.setImageURI(uri);

            }else if (fileName.endsWith(".mp4")) {
                // Shows the layout with the play control for videos.
                if (loadingLayout.getVisibility() == View.GONE) {
                    LogHelper.info("itl-q","显示播放键");
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                try {
                    intent = new Intent(pagerActivity, LocalPlayActivity.class);
                    intent.putExtra("FileUri", uri.toString());
                    intent.putExtra("FileName", fileName);
                    // IS_NEW_Q is passed to both players, along with both the Uri string and the
                    // path.
                    intent.putExtra("IS_NEW_Q", true);
                    videoSize = MediaDownloader.INSTANCE.getVideoSize(getContext(), uri);
                } catch (Exception e) {
                    ToastUtil.show(getContext(), getResources().getString(R.string.sdcard_write_fail));
                    e.printStackTrace();
                }

                // ContentResolver.loadThumbnail needs API 29 or later; 640x360 is a size hint, and
                // an IOException here goes to the outer catch, which loads the preview icon
                // instead.
                Bitmap bitmap = getActivity().getApplicationContext().getContentResolver().loadThumbnail(uri,new Size(640,360),null);
                Glide.with(this).load(bitmap).into(thumbnail);
            }
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.icon_record_preview).into(thumbnail);
            e.printStackTrace();
        }


        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                View layoutTitle = pagerActivity.titleLayout;
                if (layoutTitle.getVisibility() == View.GONE) {
                    layoutTitle.setVisibility(View.VISIBLE);
                } else if (layoutTitle.getVisibility() == View.VISIBLE) {
                    layoutTitle.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (intent != null && getActivity() != null) {
            if (videoSize != null) {
                intent.putExtra("VideoWidth", videoSize.getWidth());
                intent.putExtra("VideoHeight", videoSize.getHeight());
                Pair<?, String> result = MediaDownloader.INSTANCE.parseFileInfo(fileName, 0L);
                String orientation = result.getSecond();
                // Same portrait rule as a tap-to-play: width < height or a portrait orientation
                // from parseFileInfo switches to JJPlayerActivity, and the new intent loses the
                // size extras.
                if (videoSize.getWidth() < videoSize.getHeight() || DeviceTypeHelper.isPortrait(orientation)) {
                    intent = new Intent(pagerActivity, JJPlayerActivity.class);
                    intent.putExtra("FileUri", uri.toString());
                    intent.putExtra("FileName", fileName);
                    intent.putExtra("IS_NEW_Q", true);
                }
            }
            getActivity().startActivity(intent);
        }
    }




    /**
     * Weak reference so queued messages do not keep the fragment alive; message 0 loads thumbnail
     * bytes into thumbnail, with the preview icon on error.
     */
    private static class PreviewHandler extends Handler {
        WeakReference fragmentRef;

        PreviewHandler(ImageDetailUriFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageDetailUriFragment fragment = (ImageDetailUriFragment) fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        removeMessages(0);
                        byte[] content = (byte[]) msg.obj;
                        if (content != null) {
                            Glide.with(AppConst.getInstance().getApplicationContext()).load(content).error(R.drawable.icon_record_preview).into(fragment.thumbnail);
                        }
                        break;
                }
            }
        }
    }
}
