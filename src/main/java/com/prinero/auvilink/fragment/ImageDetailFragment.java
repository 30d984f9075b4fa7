/*
 * Shows one page of ImagePagerActivity: a local image, a local video with a play button, or a
 * network image when no local url is given. The url argument may hold several comma-separated
 * values, and only the first is kept. onActivityCreated picks the case by the url's ".jpg" or
 * ".mp4" suffix. For a video it shows a thumbnail, builds a LocalPlayActivity intent and reads the
 * video size. A click on the play button then starts that intent, or JJPlayerActivity for portrait
 * video. Tapping the photo shows or hides the activity's title layout.
 */
package com.prinero.auvilink.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.prinero.auvilink.activity.ImagePagerActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.helper.MediaDownloader;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.view.photoview.PhotoView;
import com.prinero.auvilink.view.photoview.PhotoViewAttacher;

import java.lang.ref.WeakReference;

import kotlin.Pair;

import s6.MediaLoader;
import s6.ToastUtil;

/**
 * 图片加载显示
 */
public class ImageDetailFragment extends Fragment implements View.OnClickListener {
    private String url;
    /**
     * Loaded with Glide only when url is null.
     */
    private String netUrl;
    private PhotoView photoView;
    private ImageView playButton;
    private ImagePagerActivity pagerActivity;
    private FrameLayout loadingLayout;
    private ProgressBar progressBar;
    private ImageView thumbnail;
    /**
     * Built only for videos; it stays null for images, so a click on the play button does nothing
     * then.
     */
    private Intent intent;
    /**
     * Left null when the size lookup throws, in which case the player is started without size
     * extras.
     */
    private Size videoSize = null;

    private PreviewHandler handler;

    /**
     * Both values travel in the arguments Bundle, so they are restored when the fragment is
     * recreated.
     */
    public static ImageDetailFragment newInstance(String imageUrl, String netUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("net_url", netUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values are null, and neither a local nor a network image is
        // loaded.
        url = getArguments() != null ? getArguments().getString("url") : null;
        netUrl = getArguments() != null ? getArguments().getString("net_url") : null;
        // For "a.mp4,b.jpg" only "a.mp4" is kept; split on a non-empty string always returns at
        // least one element.
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split(",");
            if (split.length > 0)
                url = split[0];
        }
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
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an ImagePagerActivity, or this cast throws ClassCastException.
        pagerActivity = (ImagePagerActivity) getActivity();
        handler = new PreviewHandler(ImageDetailFragment.this);
        if (url != null) {
            try {
                // The suffix check is case-sensitive, so a url ending in ".JPG" or any other
                // suffix loads nothing.
                if (url.endsWith(".jpg")) {
                    showImage(photoView);
                } else if (url.endsWith(".mp4")) {
                    playVideo(thumbnail);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (netUrl != null) {
                Glide.with(requireContext()).load(netUrl).into(photoView);
            }

        }
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Only GONE and VISIBLE are toggled; a title layout that is INVISIBLE is left as
                // it is.
                View layoutTitle = pagerActivity.titleLayout;
                if (layoutTitle.getVisibility() == View.GONE) {
                    layoutTitle.setVisibility(View.VISIBLE);
                } else if (layoutTitle.getVisibility() == View.VISIBLE) {
                    layoutTitle.setVisibility(View.GONE);
                }
            }
        });
    }


    private void playVideo(ImageView imageView) {
        // For videos the progress bar is hidden and loadingLayout is shown, the reverse of
        // showImage.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        MediaLoader.display(url, imageView);
        try {
            // The intent is assigned before the size lookup, so if getVideoSize throws, a click
            // still launches LocalPlayActivity, just without size extras.
            intent = new Intent(pagerActivity, LocalPlayActivity.class);
            intent.putExtra("FileUri", url);
            videoSize = MediaDownloader.INSTANCE.getVideoSize(getContext(), Uri.parse(url));
        } catch (Exception e) {
            ToastUtil.show(getContext(), getResources().getString(R.string.sdcard_write_fail));
            e.printStackTrace();
        }

    }


    private void showImage(ImageView imageView) {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        MediaLoader.display(url, imageView);
    }


    @Override
    public void onClick(View v) {
        if (intent != null && getActivity() != null) {
            // The second value from parseFileInfo is used as an orientation string for the
            // portrait check.
            if (videoSize != null) {
                intent.putExtra("VideoWidth", videoSize.getWidth());
                intent.putExtra("VideoHeight", videoSize.getHeight());
                Pair<?, String> result = MediaDownloader.INSTANCE.parseFileInfo(url, 0L);
                String orientation = result.getSecond();
                // A 1080x1920 video has width < height, so JJPlayerActivity is used; the
                // replacement intent drops the size extras put above, and it stays in the field,
                // so later clicks go to JJPlayerActivity too.
                if (videoSize.getWidth() < videoSize.getHeight() || DeviceTypeHelper.isPortrait(orientation)) {
                    intent = new Intent(pagerActivity, JJPlayerActivity.class);
                    intent.putExtra("FileUri", url);
                    intent.putExtra("FileName", url);
                }
            }
            getActivity().startActivity(intent);
        }
    }



    /**
     * Keeps only a weak reference, so queued messages do not keep a destroyed fragment alive;
     * message 0 carries thumbnail bytes, drops any further queued 0 messages, and falls back to
     * the preview icon when Glide fails.
     */
    private static class PreviewHandler extends Handler {
        WeakReference fragmentRef;

        PreviewHandler(ImageDetailFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageDetailFragment fragment = (ImageDetailFragment) fragmentRef.get();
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
