/*
 * Shows one gallery entry in a pager. A local .jpg appears in a zoomable PhotoView, a local .mp4
 * appears as a thumbnail with a play button, and when no path is given a network image is shown.
 * newInstance packs the path and network URL into arguments, and onCreate reads them back.
 * onCreateView finds the views, and onActivityCreated, which needs those views, picks the display
 * by file extension. For videos, playVideo prepares a LocalPlayActivity intent and measures the
 * video; onClick may swap that intent for JJPlayerActivity before launching it, and tapping the
 * photo toggles the host activity's bottom bar.
 */
package gallery;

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

import app.common.ImageLoader;
import app.common.ToastUtil;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.ImagePagerActivity;
import com.prinero.auvilink.activity.LocalPlayActivity;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.MediaHelper;
import com.prinero.auvilink.mirelia.ui.player.JJPlayerActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.view.photoview.PhotoView;
import com.prinero.auvilink.view.photoview.PhotoViewHelper;

import java.lang.ref.WeakReference;

import kotlin.Triple;

public class ImagePagerFragment extends Fragment implements View.OnClickListener {
    private String path;
    private PhotoView photoView;
    private FrameLayout controls;
    private ImageView playButton;
    private Intent playIntent;
    private ImagePagerActivity activity;
    private String netUrl;
    private ImageHandler handler;
    private ImageView thumbnail;

    /**
     * Holds the fragment only weakly, so a message still queued after the fragment is gone does
     * not keep it in memory; handleMessage then does nothing.
     */
    private static class ImageHandler extends Handler {
        WeakReference fragmentRef;

        ImageHandler(ImagePagerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImagePagerFragment fragment = (ImagePagerFragment) fragmentRef.get();
            // Only message code 0 is handled. Further queued code-0 messages are dropped first,
            // then obj, which must be a byte array of image data, is loaded into the thumbnail
            // with a placeholder shown meanwhile.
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

    /**
     * Stays null for images and when measuring the video fails; onClick then launches the prepared
     * intent without size extras.
     */
    private Size videoSize = null;

    public ImagePagerFragment() {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ImagePagerActivity) getActivity();
        handler = new ImageHandler(this);
        // A local path takes priority over netUrl. The extension test is case-sensitive, so a path
        // ending in neither ".jpg" nor ".mp4" (".JPG" included) shows nothing, and any exception
        // from either branch is only printed.
        if (path != null) {
            try {
                if (path.endsWith(".jpg")) {
                    showImage(photoView);
                } else if (path.endsWith(".mp4")) {
                    playVideo(thumbnail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (netUrl != null) {
            Glide.with(requireContext()).load(netUrl).into(photoView);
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
                        MediaHelper.INSTANCE.parseRecordNameDetailed(path, 0L);
                String position = recordNameDetailed.getSecond();
                // Example: a 720x1280 video has width 720 < height 1280, so the portrait player is
                // chosen. Any width is sent there too when the second part of the parsed record
                // name passes isModelTwentySix.
                if (videoSize.getWidth() < videoSize.getHeight() || DeviceTypes.isModelTwentySix(position)) {
                    // The replacement intent carries only FileUri and FileName, not the size
                    // extras set just above. It stays in playIntent, so later clicks start from
                    // it.
                    playIntent = new Intent(activity, JJPlayerActivity.class);
                    playIntent.putExtra("FileUri", path);
                    playIntent.putExtra("FileName", path);
                }
            }
            getActivity().startActivity(playIntent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getArguments() != null ? getArguments().getString("url")
                : null;
        netUrl = getArguments() != null ? getArguments().getString("net_url") : null;
        // Only the text before the first comma is kept, e.g. "a.mp4,b.jpg" becomes "a.mp4". A path
        // of just "," splits into an empty array, which the length check leaves unchanged.
        if (!TextUtils.isEmpty(path)) {
            String[] split = path.split(",");
            if (split.length > 0) {
                path = split[0];
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558813, container,
                false);
        photoView = rootView.findViewById(com.prinero.auvilink.mirelia.R.id.image);
        progressBar = rootView.findViewById(R.id.loading);
        // The progress bar starts hidden; only playVideo touches it afterwards, hiding it again if
        // it is visible.
        progressBar.setVisibility(View.GONE);
        controls = rootView.findViewById(R.id.controls);
        playButton = rootView.findViewById(R.id.play_button);
        // Clicks go to onClick, which does nothing until playVideo has set playIntent.
        playButton.setOnClickListener(this);
        thumbnail = rootView.findViewById(R.id.thumbnail);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void playVideo(ImageView imageView) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (controls.getVisibility() == View.GONE) {
            controls.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadPathImage(path, imageView);
        // If getVideoSize throws, playIntent is already set but videoSize stays null, so a later
        // click still opens LocalPlayActivity without size extras, and the user sees a toast.
        try {
            playIntent = new Intent(activity, LocalPlayActivity.class);
            playIntent.putExtra("FileUri", path);
            videoSize = MediaHelper.INSTANCE.getVideoSize(getContext(), Uri.parse(path));

        } catch (Exception e) {
            ToastUtil.showShort(getContext(), getResources().getString(2131954301));
            e.printStackTrace();
        }
    }

    private void showImage(ImageView imageView) {
        // Hides the play controls so an image page shows no play button.
        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);
        }
        ImageLoader.loadPathImage(path, imageView);
    }

    public static ImagePagerFragment newInstance(String path, String netUrl) {
        // Arguments are kept across fragment re-creation, which is why path and netUrl are read
        // back in onCreate rather than passed to a constructor.
        final ImagePagerFragment localFragment = new ImagePagerFragment();
        Bundle localBundle = new Bundle();
        localBundle.putString("url", path);
        localBundle.putString("net_url", netUrl);
        localFragment.setArguments(localBundle);
        return localFragment;
    }

}
